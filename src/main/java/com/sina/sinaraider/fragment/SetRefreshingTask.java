/*
 * Posted after a failed auto-refresh, it puts the fragment's list back into refreshing.
 */
package com.sina.sinaraider.fragment;

class SetRefreshingTask implements Runnable {
	final OtherQuestionsFragment outer;

	SetRefreshingTask(OtherQuestionsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.pullListView.setRefreshing();
	}
}
