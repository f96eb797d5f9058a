/*
 * When run, switches the classify content fragment's pull-to-refresh list into its refreshing
 * state, reading the fragment's field at that moment.
 */
package com.sina.sinaraider.fragment;

class ClassifyRefreshRunnable implements Runnable {
	final RaiderClassifyContentFragment fragment;

	ClassifyRefreshRunnable(RaiderClassifyContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.refreshListView.setRefreshing();
	}
}
