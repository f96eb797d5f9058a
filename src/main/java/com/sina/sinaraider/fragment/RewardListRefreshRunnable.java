/*
 * Puts the fragment's list into its refreshing state when it runs on the list's queue.
 */
package com.sina.sinaraider.fragment;

class RewardListRefreshRunnable implements Runnable {
	final RewardListFragment owner;

	RewardListRefreshRunnable(RewardListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshList.setRefreshing();
	}
}
