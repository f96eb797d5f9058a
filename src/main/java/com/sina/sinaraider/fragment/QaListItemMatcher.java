/*
 * Selects the stored QA model that carries both the captured id and the captured title, as a db4o
 * native-query predicate.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaListItemMatcher extends Predicate<QAModel> {

    final QaListFragment fragment;
    final String id;
    final String title;

    QaListItemMatcher(QaListFragment qaListFragment, String qaId, String qaTitle) {
        this.fragment = qaListFragment;
        this.id = qaId;
        this.title = qaTitle;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(QAModel qaModel) {
        // Both comparisons are case-sensitive; a null model or empty absId is rejected before
        // either equals runs, and the title is compared only once the ids agree.
        return qaModel != null && !TextUtils.isEmpty(qaModel.getAbsId()) && qaModel.getAbsId().equals(this.id)
                && qaModel.getAbstitle().equals(this.title);
    }
}
