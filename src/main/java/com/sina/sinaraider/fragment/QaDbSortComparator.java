/*
 * Comparator handed to the Db4o query in QaListFragment.loadCachedList. compare casts both
 * arguments to QAModel, so any other element type throws ClassCastException, and then delegates to
 * compareModels.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Comparator;

class QaDbSortComparator implements Comparator {
    final QaListFragment owner;

    QaDbSortComparator(QaListFragment qalistfragment) {
        owner = qalistfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareModels((QAModel)obj, (QAModel)obj1);
    }

    public int compareModels(QAModel qamodel, QAModel qamodel1) {
        return 0;
    }
}
