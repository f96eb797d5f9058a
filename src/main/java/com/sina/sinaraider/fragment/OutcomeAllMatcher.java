/*
 * Accepts every stored outcome-record model, so a db4o native query using it returns all stored
 * outcome records; the owning fragment reference plays no part in the test.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RewardRecordOutcomeListModel;

class OutcomeAllMatcher extends Predicate<RewardRecordOutcomeListModel> {

    final RewardRecordOutcomeFragment fragment;

    OutcomeAllMatcher(RewardRecordOutcomeFragment myRewardOutcomeFragment) {
        this.fragment = myRewardOutcomeFragment;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(RewardRecordOutcomeListModel record) {
        return true;
    }
}
