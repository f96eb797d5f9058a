/*
 * Posted to the main looper by QaListFragment.resultCallBack to restart the pull-to-refresh
 * animation on the owner's list.
 */
package com.sina.sinaraider.fragment;

class QaDelayedRefreshRunnable implements Runnable {
    final QaListFragment owner;

    QaDelayedRefreshRunnable(QaListFragment qalistfragment) {
        owner = qalistfragment;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing();
    }
}
