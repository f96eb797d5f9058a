package com.sina.sinaraider.fragment;

/**
 * Posted so that setRefreshing runs on a later loop turn, which starts a new pull-refresh cycle.
 */
class RefreshRunnable4 implements Runnable {
    final OthersAnswersFragment fragment;

    RefreshRunnable4(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.setRefreshing();
    }
}
