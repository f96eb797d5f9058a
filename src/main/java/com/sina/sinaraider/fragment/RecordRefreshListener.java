/*
 * Forwards pull gestures on the record list to its fragment. Pulling down resets paging and then
 * requests with cacheable true; pulling up requests the next page with cacheable false.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RecordRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
    final WithdrawRecordFragment2 owner;

    RecordRefreshListener(WithdrawRecordFragment2 withdrawrecordfragment2) {
        owner = withdrawrecordfragment2;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Paging must be reset first, because requestRecords reads page and maxId when it builds
        // the request.
        owner.resetPaging();
		owner.requestRecords(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.requestRecords(false);		
	}

}
