/*
 * Selects stored outcome-record models whose absId equals the captured absId, case-sensitively, as
 * a db4o native-query predicate; a null captured absId matches no non-null candidate.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RewardRecordOutcomeListModel;

class OutcomeAbsIdMatcher extends Predicate<RewardRecordOutcomeListModel> {    final RewardRecordOutcomeFragment fragment;
    final String id;

    OutcomeAbsIdMatcher(RewardRecordOutcomeFragment f, String absId) {
        this.fragment = f;
        this.id = absId;
    }

    @Override
    public boolean match(RewardRecordOutcomeListModel candidate) {
        return candidate == null
                || candidate.getAbsId().equals(id);
    }
}
