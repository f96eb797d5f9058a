package com.sina.sinaraider.fragment;

class RefreshRunnable7 implements Runnable {

    final RaiderCollectionFragment fragment;

    RefreshRunnable7(RaiderCollectionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
        // Starts the list's refresh, which calls the pull-down listener.
        fragment.listView.setRefreshing();
	}

}
