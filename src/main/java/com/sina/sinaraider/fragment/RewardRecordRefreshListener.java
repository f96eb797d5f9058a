/*
 * Routes the list's two pull gestures to RewardRecordOutcomeFragment.requestRecords. Pulling down
 * passes true, which restarts at page 1 with an empty maxId, and pulling up passes false to
 * continue from the stored page and maxId.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RewardRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RewardRecordOutcomeFragment fragment;

    RewardRecordRefreshListener(RewardRecordOutcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        fragment.requestRecords(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉刷新
        fragment.requestRecords(false);
    }
}
