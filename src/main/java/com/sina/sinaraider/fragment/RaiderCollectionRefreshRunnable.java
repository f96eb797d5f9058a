/*
 * Runnable that sets the fragment's listView refreshing, which starts a refresh from code.
 */
package com.sina.sinaraider.fragment;

class RaiderCollectionRefreshRunnable implements Runnable {

    final RaiderCollectionFragment fragment;

    RaiderCollectionRefreshRunnable(RaiderCollectionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
        fragment.listView.setRefreshing();
	}

}
