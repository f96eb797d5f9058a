/*
 * Selects stored question models whose bind id equals the captured id, ignoring case; a null
 * stored bind id fails, and the captured id must be non-null.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;

class QuestionBindMatcher extends Predicate<QuestionModel> {
	final QuestionDetailFragment fragment;
	final String id;

	QuestionBindMatcher(QuestionDetailFragment f, String id) {
		this.fragment = f;
		this.id = id;
	}

	@Override
	public boolean match(final QuestionModel candidate) {
		return candidate != null && id.equalsIgnoreCase(candidate.getBindId());
	}
}
