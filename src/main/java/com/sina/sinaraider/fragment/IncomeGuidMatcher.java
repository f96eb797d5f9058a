/*
 * Selects stored income-record models whose guid equals the captured guid, case-sensitively, for a
 * db4o native query; because the captured guid is the argument to equals, a null guid matches no
 * non-null candidate.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RewardRecordIncomeListModel;

class IncomeGuidMatcher extends Predicate<RewardRecordIncomeListModel> {
    final RewardRecordIncomeFragment fragment;
    final String id;

    IncomeGuidMatcher(RewardRecordIncomeFragment f, String guid) {
        this.fragment = f;
        this.id = guid;
    }

    @Override
    public boolean match(RewardRecordIncomeListModel candidate) {
        return candidate == null
                || candidate.getGuid().equals(id);
    }
}
