/*
 * Posted through a Handler by the record fragment to put its list into the refreshing state after
 * the current callback returns.
 */
package com.sina.sinaraider.fragment;

class RecordRefreshRunnable implements
		Runnable {
    final WithdrawRecordFragment2 owner;

    RecordRefreshRunnable(WithdrawRecordFragment2 withdrawrecordfragment2) {
        owner = withdrawrecordfragment2;
    }

    @Override
    public void run() {
        owner.listView.setRefreshing();
    }
}
