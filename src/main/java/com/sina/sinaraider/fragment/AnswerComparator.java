/*
 * Casts both list elements to answer models and delegates to compareAnswers, which returns 0 for
 * every pair, so all cached answers compare as equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.Comparator;

class AnswerComparator implements Comparator {
	final MyAnswersFragment owner;
	AnswerComparator(MyAnswersFragment fragment) {
		owner = fragment;
	}


    @Override
    public int compare(Object o1, Object o2) {
        return compareAnswers((MyAnswersModel) o1, (MyAnswersModel) o2);
    }

    public int compareAnswers(MyAnswersModel p1, MyAnswersModel p2) {
        return 0;

    }
}
