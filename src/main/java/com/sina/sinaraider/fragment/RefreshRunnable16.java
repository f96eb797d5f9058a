package com.sina.sinaraider.fragment;

/**
 * Posts the pull-to-refresh spinner on the owner's list view.
 */
class RefreshRunnable16 implements Runnable {
    final WithdrawRecordFragment owner;

    RefreshRunnable16(WithdrawRecordFragment owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.listView.setRefreshing();
    }
}
