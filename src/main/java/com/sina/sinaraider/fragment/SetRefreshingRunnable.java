/*
 * Puts the fragment's pull-to-refresh list into the refreshing state; resultCallBack posts it
 * after an automatic refresh.
 */
package com.sina.sinaraider.fragment;

class SetRefreshingRunnable implements Runnable {

	MyAttentionQuestionsFragment fragment;

	public SetRefreshingRunnable(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullToRefreshList.setRefreshing();
	}
}
