/*
 * Selects stored single-game models that share a game id with the fragment's current gameModel;
 * that model and its game id must be non-null when the query runs, because the comparison starts
 * from them.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class SingleGameModelMatcher extends Predicate<SingleGameModel> {

    final SingleGameFragment2 fragment;

    SingleGameModelMatcher(SingleGameFragment2 singleGameFragment) {
        this.fragment = singleGameFragment;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(SingleGameModel gameModel) {
        return this.fragment.gameModel.getGameId().equals(gameModel.getGameId());
    }
}
