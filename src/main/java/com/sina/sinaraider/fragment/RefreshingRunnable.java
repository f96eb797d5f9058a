/*
 * Runnable that starts the notice fragment's pull-to-refresh indicator by calling setRefreshing on
 * its list.
 */
package com.sina.sinaraider.fragment;

// 运行一个即时刷新
class RefreshingRunnable implements Runnable {
	final MyNoticeFragment owner;
	
	RefreshingRunnable(MyNoticeFragment owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        owner.pullToRefreshList.setRefreshing();
    }
}
