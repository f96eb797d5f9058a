/*
 * Comparator for SingleGameModel that treats every pair as equal, so a stable sort such as
 * Collections.sort leaves the list in its original order.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.Comparator;

class GameModelComparator implements Comparator<SingleGameModel> {
    final SingleGameFragment fragment;

    GameModelComparator(SingleGameFragment singleGameFragment) {
        this.fragment = singleGameFragment;
    }

    @Override
    public int compare(SingleGameModel lhs, SingleGameModel rhs) {
        return this.compareGames(lhs, rhs);
    }

    public int compareGames(SingleGameModel lhs, SingleGameModel rhs) {
        return 0;
    }

}
