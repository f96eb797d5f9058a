package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Comparator;

/**
 * Collections.sort is stable, so sorting with this leaves the list order unchanged.
 */
class NewQaModelComparator implements Comparator {
    final QaTabItemFragment2 fragment;

    NewQaModelComparator(QaTabItemFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Casts without checking, so any element that is not a QAModel throws ClassCastException.
        return compareModels((QAModel) arg0, (QAModel) arg1);
    }

    // Treats all models as equal, so the list keeps its order
    public int compareModels(QAModel o1, QAModel o2) {
        return 0;

    }
}
