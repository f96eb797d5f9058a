/*
 * Selects stored detail-info models whose absId equals the captured id, as a db4o native-query
 * predicate.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

class DetailIdMatcher extends Predicate<RaiderDetailInfoModel> {

	final RaiderDetailFragment fragment;
	final String id;

	DetailIdMatcher(RaiderDetailFragment f, String id) {
		this.fragment = f;
		this.id = id;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean match(RaiderDetailInfoModel candidate) {
		// Reads the fragment's current newsId at query time: while it is null or empty nothing
		// matches; otherwise the case-sensitive comparison uses the captured id, and a null absId
		// fails.
		return candidate != null && !TextUtils.isEmpty(fragment.newsId) && id.equals(candidate.getAbsId());
	}
}
