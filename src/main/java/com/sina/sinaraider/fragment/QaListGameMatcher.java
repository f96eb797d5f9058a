/*
 * Selects stored QA models that belong to the game the owning fragment shows, reading the
 * fragment's gameId at query time and comparing it with each model's game-info absId.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaListGameMatcher extends Predicate<QAModel> {
    final QaListFragment fragment;

    QaListGameMatcher(QaListFragment qaListFragment) {
        this.fragment = qaListFragment;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(QAModel qaModel) {
        // An empty gameId or a model without game info matches nothing, and the comparison is
        // case-sensitive.
        return !TextUtils.isEmpty(this.fragment.gameId) && qaModel.getGameInfo() != null
                && this.fragment.gameId.equals(qaModel.getGameInfo().getAbsId());
    }
}
