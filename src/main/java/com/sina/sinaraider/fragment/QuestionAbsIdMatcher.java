/*
 * Matches stored question models by absId, case-insensitively, skipping null candidates; its test
 * is the same as QuestionAbsIdCheckMatcher's, so either one selects the same records.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;

class QuestionAbsIdMatcher extends Predicate<QuestionModel> {
	final QuestionDetailFragment fragment;
	final String absId;

	QuestionAbsIdMatcher(QuestionDetailFragment f, String absId) {
		this.fragment = f;
		this.absId = absId;
	}

	@Override
	public boolean match(final QuestionModel candidate) {
		return candidate != null && absId.equalsIgnoreCase(candidate.getAbsId());
	}
}
