/*
 * When run, puts SingleGameFragment's pull-to-refresh list into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class RefreshRunnable implements Runnable {

    final SingleGameFragment fragment;

    RefreshRunnable(SingleGameFragment singleGameFragment) {
        this.fragment = singleGameFragment;
    }

    @Override
    public void run() {
        fragment.pullListView.setRefreshing();
    }

}
