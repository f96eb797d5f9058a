/*
 * Passes pull-to-refresh gestures on to the owning QaTabItemFragment: pulling down asks
 * requestData for page 1, and pulling up asks it for the next page.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QaPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final QaTabItemFragment owner;

	QaPullRefreshListener(QaTabItemFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.requestData(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.requestData(false);
	}
}
