/*
 * Pull-to-refresh listener for RewardRecordIncomeFragment's record list. A downward pull resets
 * paging before calling requestRecords(true); an upward pull calls requestRecords(false) with
 * paging as it stands.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RewardIncomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final RewardRecordIncomeFragment fragment;

    /**
     * @param rewardRecordIncomeFragment
     */
    RewardIncomeRefreshListener(RewardRecordIncomeFragment rewardRecordIncomeFragment) {
        this.fragment = rewardRecordIncomeFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Must precede the request, because the request reads the paging state that the reset
        // leaves.
        fragment.resetPaging();
        fragment.requestRecords(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestRecords(false);
    }
}
