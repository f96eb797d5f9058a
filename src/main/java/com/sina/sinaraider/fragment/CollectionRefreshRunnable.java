/*
 * When run, puts the collection fragment's list into its pull-to-refresh refreshing state.
 */
package com.sina.sinaraider.fragment;

class CollectionRefreshRunnable implements Runnable {
	final CollectionFragment owner;

	CollectionRefreshRunnable(CollectionFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.listView.setRefreshing();
	}
}
