/*
 * Pull listener for the RaiderDetailFragment list: pulling down does nothing, and pulling up loads
 * more comments without the loading indicator.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final RaiderDetailFragment owner;

	DetailRefreshListener(RaiderDetailFragment fragment) {
		owner = fragment;
	}

	/**
	 * Left empty, so a pull-down gesture triggers no reload.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		owner.loadComments(false);
	}
}
