/*
 * Comparator for QuestionModel values whose compareQuestions always returns 0, so every pair
 * counts as equal and a stable sort keeps the input order.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QuestionModel;

import java.util.Comparator;

class NoOpQuestionComparator
    implements Comparator {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    NoOpQuestionComparator(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // Both arguments are cast first; an argument that is not a QuestionModel throws
        // ClassCastException.
        return compareQuestions((QuestionModel)obj, (QuestionModel)obj1);
    }

    public int compareQuestions(QuestionModel questionmodel, QuestionModel questionmodel1) {
        return 0;
    }
}
