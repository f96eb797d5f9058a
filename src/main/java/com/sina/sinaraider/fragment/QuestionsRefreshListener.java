/*
 * Links the questions list's pull gestures to loading. Pulling down calls loadData(true), which
 * forces page 1. Pulling up calls loadData(false), which fetches the page after the items already
 * held.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The Class QuestionsRefreshListener. */
class QuestionsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyQuestionsFragment owner;
	
	QuestionsRefreshListener(MyQuestionsFragment owner) {
		this.owner = owner;
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.loadData(false);
    }
}
