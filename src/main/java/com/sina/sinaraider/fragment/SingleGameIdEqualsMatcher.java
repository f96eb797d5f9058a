/*
 * Selects stored single-game models whose game id equals the captured id, case-sensitively, as a
 * db4o native-query predicate.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class SingleGameIdEqualsMatcher extends Predicate<SingleGameModel> {

    final SingleGameFragment2 fragment;
    final String id;

    SingleGameIdEqualsMatcher(SingleGameFragment2 singleGameFragment, String gameId) {
        this.fragment = singleGameFragment;
        this.id = gameId;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(SingleGameModel gameModel) {
        // A null model or an empty stored game id is rejected first, so equals runs only on a
        // non-empty id and an empty captured id never matches.
        return gameModel != null && !TextUtils.isEmpty(gameModel.getGameId()) && gameModel.getGameId().equals(id);
    }
}
