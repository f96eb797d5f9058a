/*
 * Comparator tied to a QaTabItemFragment. compare casts both arguments to QAModel, so other
 * element types throw ClassCastException, and then delegates to compareModels.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Comparator;

class QaNewSortComparator implements Comparator {
    final QaTabItemFragment owner;

    QaNewSortComparator(QaTabItemFragment qatabitemfragment) {
        owner = qatabitemfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareModels((QAModel)obj, (QAModel)obj1);
    }

    public int compareModels(QAModel qamodel, QAModel qamodel1) {
        return 0;
    }
}
