/*
 * Keeps stored QA models that have a non-null absId and the hot flag set, for QaTabItemFragment2;
 * its test is the same as QaTabHotMatcher's.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class SingleQaHotMatcher extends Predicate<QAModel> {

    final QaTabItemFragment2 fragment;

    SingleQaHotMatcher(QaTabItemFragment2 qaTabItemFragment) {
        this.fragment = qaTabItemFragment;
    }

    @Override
    public boolean match(QAModel qaModel) {
        return qaModel != null && qaModel.getAbsId() != null && qaModel.ismIsHot();
    }
}
