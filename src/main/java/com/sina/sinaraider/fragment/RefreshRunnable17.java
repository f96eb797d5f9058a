package com.sina.sinaraider.fragment;

/**
 * Holds the fragment so that starting its refresh indicator can be posted and run later.
 */
class RefreshRunnable17 implements Runnable {
    final QAListFragment fragment;

    RefreshRunnable17(QAListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView.setRefreshing();
    }
}
