/*
 * Keeps stored QA models that are flagged hot and have a non-null absId; together with
 * QaTabNormalMatcher it splits all such models by the hot flag.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaTabHotMatcher extends Predicate<QAModel> {

    final QaTabItemFragment fragment;

    QaTabHotMatcher(QaTabItemFragment outerClass) {
        this.fragment = outerClass;
    }

    @Override
    public boolean match(QAModel qaModel) {
        return qaModel != null && qaModel.getAbsId() != null && qaModel.ismIsHot();
    }
}
