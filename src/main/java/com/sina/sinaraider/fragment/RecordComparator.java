/*
 * Comparator handed to the cached-record page query in RewardRecordIncomeFragment. compare returns
 * 0 for every pair, so all records rank as equal and no order is imposed.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RewardRecordIncomeListModel;

import java.util.Comparator;

class RecordComparator implements Comparator<RewardRecordIncomeListModel> {
    final RewardRecordIncomeFragment fragment;

    RecordComparator(RewardRecordIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(RewardRecordIncomeListModel newRecord, RewardRecordIncomeListModel lastRecord) {
        int result = 0;
        return result;
    }
}
