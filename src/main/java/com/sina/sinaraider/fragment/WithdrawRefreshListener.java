/*
 * Routes the withdrawal list's pull gestures to WithdrawRecordFragment. Pulling down resets paging
 * and requests page 1 with the flag true, and pulling up requests the next page from the stored
 * page and maxId.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WithdrawRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final WithdrawRecordFragment fragment;

    WithdrawRefreshListener(WithdrawRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        fragment.resetPaging();
        // resetPaging must run first, because requestRecords sends whatever page and maxId are
        // currently stored.
        fragment.requestRecords(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉刷新
        fragment.requestRecords(false);
    }
}
