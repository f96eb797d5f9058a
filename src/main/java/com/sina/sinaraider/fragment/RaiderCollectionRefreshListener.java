/*
 * Pull-to-refresh listener for RaiderCollectionFragment. A downward pull resets paging and then
 * calls requestList(true); an upward pull calls requestList(false) and leaves paging as it is.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RaiderCollectionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final RaiderCollectionFragment fragment;

    RaiderCollectionRefreshListener(RaiderCollectionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // Must run before the request so that the request reads the reset paging state.
        fragment.resetPaging();
        fragment.requestList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        fragment.requestList(false);
	}
	
}
