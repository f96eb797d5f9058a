/*
 * Supplies the comparator that RewardRecordOutcomeFragment.loadCachedRecords passes to its
 * cached-record query. compare forwards each pair to compareRecords, which returns 0, so every
 * pair of records compares as equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RewardRecordOutcomeListModel;

import java.util.Comparator;

class RewardRecordComparator implements Comparator<RewardRecordOutcomeListModel> {
    final RewardRecordOutcomeFragment fragment;

    RewardRecordComparator(RewardRecordOutcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(RewardRecordOutcomeListModel object1, RewardRecordOutcomeListModel object2) {
        return compareRecords(object1, object2);
    }

    public int compareRecords(RewardRecordOutcomeListModel object1, RewardRecordOutcomeListModel object2) {
        return 0;
    }
}
