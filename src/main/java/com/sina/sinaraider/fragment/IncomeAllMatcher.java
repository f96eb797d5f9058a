/*
 * Accepts every stored income-record model whatever the candidate, so a db4o native query built on
 * it returns the whole set of stored income records.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RewardRecordIncomeListModel;

class IncomeAllMatcher extends Predicate<RewardRecordIncomeListModel> {

    final RewardRecordIncomeFragment fragment;

    IncomeAllMatcher(RewardRecordIncomeFragment myRewardIncomeFragment) {
        this.fragment = myRewardIncomeFragment;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(RewardRecordIncomeListModel record) {
        return true;
    }
}
