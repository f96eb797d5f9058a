/*
 * Selects stored answer-detail models whose absId equals the owning fragment's questionId,
 * ignoring case; questionId is read each time a candidate is tested, so later changes to it affect
 * the results.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class QuestionAnswerCurrentMatcher extends Predicate<AnswerDetailModel> {

	final QuestionDetailFragment fragment;

	QuestionAnswerCurrentMatcher(QuestionDetailFragment f) {
		this.fragment = f;
	}

	@Override
	public boolean match(AnswerDetailModel candidate) {
		return candidate != null && candidate.getAbsId() != null && candidate.getAbsId().equalsIgnoreCase(fragment.questionId);
	}
}
