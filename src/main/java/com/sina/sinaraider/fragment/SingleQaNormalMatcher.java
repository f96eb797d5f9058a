/*
 * Keeps stored QA models that have a non-null absId and a clear hot flag, the complement of
 * SingleQaHotMatcher among models that have an absId.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class SingleQaNormalMatcher extends Predicate<QAModel> {

    final QaTabItemFragment2 fragment;

    SingleQaNormalMatcher(QaTabItemFragment2 qaTabItemFragment) {
        this.fragment = qaTabItemFragment;
    }

    @Override
    public boolean match(QAModel qaModel) {
        return qaModel != null && qaModel.getAbsId() != null && !qaModel.ismIsHot();
    }
}
