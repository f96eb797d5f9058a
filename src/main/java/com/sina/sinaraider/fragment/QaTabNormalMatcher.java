/*
 * Keeps stored QA models that have a non-null absId and a false hot flag, the complement of
 * QaTabHotMatcher among models that have an absId.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaTabNormalMatcher extends Predicate<QAModel> {

    final QaTabItemFragment fragment;

    QaTabNormalMatcher(QaTabItemFragment qaTabItemFragment) {
        this.fragment = qaTabItemFragment;
    }

    @Override
    public boolean match(QAModel qaModel) {
        return qaModel != null && qaModel.getAbsId() != null && !qaModel.ismIsHot();
    }
}
