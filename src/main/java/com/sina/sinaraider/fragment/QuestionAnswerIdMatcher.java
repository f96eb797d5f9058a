/*
 * Finds stored answer-detail models with the same absId as the captured answer, ignoring case, for
 * a db4o native query.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class QuestionAnswerIdMatcher extends Predicate<AnswerDetailModel> {
	final QuestionDetailFragment fragment;
	final AnswerDetailModel answer;

	QuestionAnswerIdMatcher(QuestionDetailFragment f, AnswerDetailModel answer) {
		this.fragment = f;
		this.answer = answer;
	}

	@Override
	public boolean match(AnswerDetailModel candidate) {
		// The captured answer's absId is read on every test; when it is null, equalsIgnoreCase
		// returns false and nothing matches.
		return candidate != null && candidate.getAbsId() != null && candidate.getAbsId().equalsIgnoreCase(answer.getAbsId());
	}
}
