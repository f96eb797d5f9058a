/*
 * A Runnable that, when run, calls setRefreshing on its owning fragment's list view.
 */
package com.sina.sinaraider.fragment;

class WithdrawRecordRefreshRunnable implements Runnable {
    final WithdrawRecordFragment owner;

    WithdrawRecordRefreshRunnable(WithdrawRecordFragment owner) {
        this.owner = owner;
    }

    public void run() {
        // listView is read when run() executes, not when the runnable is built.
        this.owner.listView.setRefreshing();
    }
}
