package com.sina.sinaraider.fragment;

class RefreshRunnable14 implements Runnable {
    final RewardRecordIncomeFragment fragment;

    /**
     * @param rewardRecordIncomeFragment
     */
    RefreshRunnable14(RewardRecordIncomeFragment rewardRecordIncomeFragment) {
        this.fragment = rewardRecordIncomeFragment;
    }

    @Override
    public void run() {
        // 调用此方法会触发pull刷新动作
        fragment.refreshListView.setRefreshing();
    }
}
