/*
 * Selects stored question models of the NEW type that are bound to the fragment's current
 * questionId, comparing bind ids ignoring case and reading questionId at query time.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.usercredit.QuestionType;

class QuestionNewBindMatcher extends Predicate<QuestionModel> {

	final QuestionDetailFragment fragment;

	QuestionNewBindMatcher(QuestionDetailFragment f) {
		this.fragment = f;
	}

	@Override
	public boolean match(QuestionModel question) {
		// Models that lack an absId or a bind id are rejected before the comparison runs.
		return question != null && question.getAbsId() != null && question.getBindId() != null && question.getBindId().equalsIgnoreCase(fragment.questionId) &&
				QuestionType.NEW == question.getmType();
	}
}
