package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Comparator;

/**
 * Comparator that treats all QA models as equal.
 */
class QaModelComparator implements Comparator<QAModel> {
    final QaTabItemFragment2 fragment;

    QaModelComparator(QaTabItemFragment2 fragment) {
        this.fragment = fragment;
    }

    // All items compare equal, so cached items keep their stored order
    @Override
    public int compare(QAModel qaModel1, QAModel qaModel2) {
        return 0;
    }
}
