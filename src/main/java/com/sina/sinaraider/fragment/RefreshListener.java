/*
 * Maps the list's two pull gestures onto loadAnswers: pulling down reloads from page 1, pulling up
 * asks for the page after those already loaded.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final MyAnswersFragment owner;
	RefreshListener(MyAnswersFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.loadAnswers(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.loadAnswers(false);
	}
}
