package com.sina.sinaraider.fragment;

/**
 * Starts the list's refresh. resultCallBack posts this after an auto-refresh result.
 */
class RefreshRunnable2 implements Runnable {
	
	final MyAnswersFragment owner;

	RefreshRunnable2(MyAnswersFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.refreshListView.setRefreshing();
	}
}
