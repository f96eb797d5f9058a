/*
 * Turns the question list's pull gestures into searches: pulling down calls resetPaging() and then
 * reloads, while pulling up reloads with whatever page and lastAbsId the last answer left.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SearchQuestionFragment fragment;

	QuestionRefreshListener(SearchQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
		fragment.resetPaging();
		fragment.reloadQuestions();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
		fragment.reloadQuestions();
	}

}
