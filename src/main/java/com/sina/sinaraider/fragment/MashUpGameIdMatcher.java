/*
 * Selects stored mash-up models whose game id equals the captured id, ignoring case; the captured
 * id is the receiver of equalsIgnoreCase, so it must be non-null when the query runs.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;

class MashUpGameIdMatcher extends Predicate<RaiderMashUpModel> {
    final MashUpFragment fragment;
    final String id;

    MashUpGameIdMatcher(MashUpFragment f, String id) {
        this.fragment = f;
        this.id = id;
    }

    @Override
    public boolean match(RaiderMashUpModel candidate) {
        return id.equalsIgnoreCase(candidate.getGameId());
    }
}
