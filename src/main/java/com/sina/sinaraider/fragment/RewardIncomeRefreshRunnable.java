/*
 * Runnable that, when run, starts the income record list's refresh without a user gesture by
 * setting the fragment's refreshListView refreshing.
 */
package com.sina.sinaraider.fragment;

class RewardIncomeRefreshRunnable implements Runnable {
    final RewardRecordIncomeFragment fragment;

    /**
     * @param rewardRecordIncomeFragment
     */
    RewardIncomeRefreshRunnable(RewardRecordIncomeFragment rewardRecordIncomeFragment) {
        this.fragment = rewardRecordIncomeFragment;
    }

    @Override
    public void run() {
        // 调用此方法会触发pull刷新动作
        fragment.refreshListView.setRefreshing();
    }
}
