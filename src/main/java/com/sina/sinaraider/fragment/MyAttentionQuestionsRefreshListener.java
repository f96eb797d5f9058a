/*
 * Connects the attention questions list's two pull gestures to
 * MyAttentionQuestionsFragment.loadQuestions, with true for pulling down and false for pulling up.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyAttentionQuestionsRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The fragment is read on every gesture, so it must be set before the list can be pulled.
	 */
	MyAttentionQuestionsFragment fragment;

	public MyAttentionQuestionsRefreshListener(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadQuestions(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadQuestions(false);
	}

}
