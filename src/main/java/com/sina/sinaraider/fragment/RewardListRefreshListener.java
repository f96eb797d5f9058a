/*
 * Routes pull-to-refresh gestures to the fragment's loader. Pulling down reloads page 1, and
 * pulling up fetches the next page computed from the rows already held.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RewardListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final RewardListFragment owner;

	RewardListRefreshListener(RewardListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullTorefreshListView) {
		owner.loadRewards(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullTorefreshListView) {
		owner.loadRewards(false);
	}
}
