package com.sina.sinaraider.fragment;

/**
 * Posted through a Handler so the refresh starts after the current result handling finishes.
 */
class RefreshRunnable12 implements Runnable {
	final CollectionFragment owner;

	RefreshRunnable12(CollectionFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.listView.setRefreshing();
	}
}
