/*
 * Selects stored single-game models whose game id equals the fragment's gameId, which is read at
 * query time rather than captured.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class SingleGameIdMatcher extends Predicate<SingleGameModel> {

    final SingleGameFragment2 fragment;

    SingleGameIdMatcher(SingleGameFragment2 singleGameFragment) {
        this.fragment = singleGameFragment;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(SingleGameModel gameModel) {
        // A null or empty fragment gameId matches nothing, and a null stored game id fails the
        // equals call.
        return gameModel != null && !TextUtils.isEmpty(this.fragment.gameId)
                && this.fragment.gameId.equals(gameModel.getGameId());
    }
}
