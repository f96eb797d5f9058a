/*
 * Links pull gestures on the collection list to CollectionFragment. Pulling down restarts from
 * page 1 with the loading indicator; pulling up fetches the page the fragment last worked out.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectionRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final CollectionFragment owner;

	CollectionRefreshListener(CollectionFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		owner.resetPage();
		owner.loadData(true);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		owner.loadData(false);
	}
}
