/*
 * Forwards the list's two pull gestures to the fragment: pulling down reloads from page 1 with
 * requestAttendUsers(true), and pulling up asks for the next page with requestAttendUsers(false).
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * AttendRefreshListener
 */
final class AttendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final MyAttendUserFragment fragment;

	AttendRefreshListener(MyAttendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.requestAttendUsers(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.requestAttendUsers(false);
	}
}
