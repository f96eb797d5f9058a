/*
 * Keeps stored question models of the HOT type that have a non-null absId; the type is compared
 * with == against the QuestionType constant.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.usercredit.QuestionType;

class QuestionHotMatcher extends Predicate<QuestionModel> {

	final QuestionDetailFragment fragment;

	QuestionHotMatcher(QuestionDetailFragment f) {
		this.fragment = f;
	}

	@Override
	public boolean match(QuestionModel question) {
		return question != null && question.getAbsId() != null && QuestionType.HOT == question.getmType();
	}
}
