/*
 * Selects stored detail-info models whose absId equals the owning fragment's newsId, read afresh
 * each time a candidate is tested rather than captured at construction.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

class DetailNewsIdCheckMatcher extends Predicate<RaiderDetailInfoModel> {

	final RaiderDetailFragment fragment;

	DetailNewsIdCheckMatcher(RaiderDetailFragment f) {
		this.fragment = f;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean match(RaiderDetailInfoModel candidate) {
		// A null or empty newsId rejects every candidate, and the comparison is case-sensitive.
		return candidate != null && !TextUtils.isEmpty(fragment.newsId) && fragment.newsId.equals(candidate.getAbsId());
	}
}
