/*
 * Matches stored detail-info models against the fragment's newsId as read at query time, comparing
 * it case-sensitively with each candidate's absId; a null or empty newsId matches nothing.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

class DetailNewsIdMatcher extends Predicate<RaiderDetailInfoModel> {

	final RaiderDetailFragment fragment;

	DetailNewsIdMatcher(RaiderDetailFragment f) {
		this.fragment = f;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean match(RaiderDetailInfoModel candidate) {
		return candidate != null && !TextUtils.isEmpty(fragment.newsId) && fragment.newsId.equals(candidate.getAbsId());
	}
}
