/*
 * Connects pull-to-refresh gestures on SingleGameFragment's list to its loading: a pull down
 * resets paging and requests data with true, a pull up requests data with false and keeps the
 * current paging.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SingleGameFragment fragment;

    PullRefreshListener(SingleGameFragment singleGameFragment) {
        this.fragment = singleGameFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Paging is reset before the request, so the request reads the reset paging state.
        fragment.resetPaging();
        fragment.requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestData(false);
    }

}
