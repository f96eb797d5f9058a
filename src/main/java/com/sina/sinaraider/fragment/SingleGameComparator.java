/*
 * Comparator for single-game models. compareModels returns 0 for every pair, so all models compare
 * equal and a stable sort keeps their input order.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.Comparator;

class SingleGameComparator implements Comparator<SingleGameModel> {
    final SingleGameFragment2 owner;

    SingleGameComparator(SingleGameFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public int compare(SingleGameModel lhs, SingleGameModel rhs) {
        return compareModels(lhs, rhs);
    }

    public int compareModels(SingleGameModel lhs, SingleGameModel rhs) {
        return 0;
    }

}
