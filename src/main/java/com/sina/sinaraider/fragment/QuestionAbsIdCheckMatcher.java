/*
 * Selects stored question models whose absId equals the captured absId, ignoring case; the
 * captured value is the receiver, so it must be non-null, while a null stored absId simply fails.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;

class QuestionAbsIdCheckMatcher extends Predicate<QuestionModel> {
	final QuestionDetailFragment fragment;
	final String absId;

	QuestionAbsIdCheckMatcher(QuestionDetailFragment f, String absId) {
		this.fragment = f;
		this.absId = absId;
	}

	@Override
	public boolean match(final QuestionModel candidate) {
		return candidate != null && absId.equalsIgnoreCase(candidate.getAbsId());
	}
}
