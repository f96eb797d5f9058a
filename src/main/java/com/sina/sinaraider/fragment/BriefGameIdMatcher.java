/*
 * Selects stored brief models for a db4o native query, which calls match once per stored candidate
 * and keeps those whose game id equals the captured id, ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderBriefModel;

class BriefGameIdMatcher extends Predicate<RaiderBriefModel> {
	final RaiderBriefFragment fragment;
	final String id;

	BriefGameIdMatcher(RaiderBriefFragment f, String id) {
		this.fragment = f;
		this.id = id;
	}

	@Override
	public boolean match(RaiderBriefModel candidate) {
		return id.equalsIgnoreCase(candidate.getGameId());
	}
}
