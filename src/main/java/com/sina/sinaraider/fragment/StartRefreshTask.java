/*
 * Runnable that puts the owning fragment's pull-to-refresh list into the refreshing state.
 */
package com.sina.sinaraider.fragment;

class StartRefreshTask implements Runnable {
    final SingleGameFragment2 owner;

    StartRefreshTask(SingleGameFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.pullToRefreshList.setRefreshing();
    }
}
