/*
 * Pull-to-refresh listener for SingleGameFragment2. A downward pull resets paging and calls
 * requestData(true); an upward pull calls requestData(false) without touching paging.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SingleGameRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SingleGameFragment2 owner;

    SingleGameRefreshListener(SingleGameFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The reset precedes the request so that the request reads the fresh paging state.
        owner.resetPaging();
        owner.requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.requestData(false);
    }
}
