/*
 * Routes the notice list's pull gestures to MyNoticeFragment.loadData: pulling down passes true
 * and pulling up passes false.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The Class NoticeRefreshListener. */
class NoticeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyNoticeFragment owner;
	
	NoticeRefreshListener(MyNoticeFragment owner) {
		this.owner = owner;
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both gestures call the same loader; only the flag differs.
        owner.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.loadData(false);
    }
}
