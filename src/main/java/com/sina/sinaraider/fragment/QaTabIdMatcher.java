/*
 * Selects stored QA models whose absId equals the captured id, ignoring case, as a db4o
 * native-query predicate.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaTabIdMatcher extends Predicate<QAModel> {
    final QaTabItemFragment fragment;
    final String id;

    QaTabIdMatcher(QaTabItemFragment qaTabItemFragment, String qaId) {
        this.fragment = qaTabItemFragment;
        this.id = qaId;
    }

    @Override
    public boolean match(QAModel qaModel) {
        // A null model or empty absId fails first, so an empty stored absId never matches, even
        // against an empty captured id.
        return qaModel != null && !TextUtils.isEmpty(qaModel.getAbsId()) && qaModel.getAbsId().equalsIgnoreCase(id);
    }
}
