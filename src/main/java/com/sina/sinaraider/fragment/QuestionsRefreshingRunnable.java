/*
 * Starts the questions list's pull-to-refresh indicator when run. resultCallBack posts it after an
 * auto-refresh result.
 */
package com.sina.sinaraider.fragment;

// 运行一个即时刷新
class QuestionsRefreshingRunnable implements Runnable {
	final MyQuestionsFragment owner;
	
	QuestionsRefreshingRunnable(MyQuestionsFragment owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        owner.listView.setRefreshing();
    }
}
