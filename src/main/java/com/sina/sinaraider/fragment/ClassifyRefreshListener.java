/*
 * Routes the two pull gestures of the classification list to the fragment's loadData. Pulling down
 * asks for page 1 again, and pulling up asks for the page after the rows already held.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ClassifyRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
	final RaiderClassifyContentFragment raiderClassifyContentFragment;
	
	ClassifyRefreshListener(RaiderClassifyContentFragment raiderClassifyContentFragment) {
		this.raiderClassifyContentFragment = raiderClassifyContentFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// true makes loadData reset the page to 1.
		raiderClassifyContentFragment.loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		raiderClassifyContentFragment.loadData(false);
	}
}
