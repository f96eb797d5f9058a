/*
 * When run, starts the pull-to-refresh animation on the owner QaTabItemFragment's list; it is
 * meant to be posted to a thread.
 */
package com.sina.sinaraider.fragment;

class QaRefreshRunnable implements Runnable {
    final QaTabItemFragment owner;

    QaRefreshRunnable(QaTabItemFragment qatabitemfragment) {
        owner = qatabitemfragment;
    }

    @Override
    public void run() {
        owner.pullToRefreshList.setRefreshing();
    }
}
