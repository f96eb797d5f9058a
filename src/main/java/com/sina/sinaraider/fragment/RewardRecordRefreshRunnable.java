/*
 * Puts the fragment's pull-to-refresh list into its refreshing state. resultCallBack posts it
 * through a Handler when a finished task was an auto-refresh.
 */
package com.sina.sinaraider.fragment;

class RewardRecordRefreshRunnable implements Runnable {
    final RewardRecordOutcomeFragment fragment;

    RewardRecordRefreshRunnable(RewardRecordOutcomeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.refreshListView.setRefreshing();
    }
}
