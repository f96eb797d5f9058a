/*
 * When run, switches the my-answers fragment's pull-to-refresh list into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class MyAnswersRefreshRunnable implements Runnable {
	
	final MyAnswersFragment owner;

	MyAnswersRefreshRunnable(MyAnswersFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.refreshListView.setRefreshing();
	}
}
