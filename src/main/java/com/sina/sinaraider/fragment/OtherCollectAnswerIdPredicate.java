/*
 * db4o condition matching OtherCollectAnswerModel records whose absId equals the id given at
 * construction, ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.OtherCollectAnswerModel;

/**
 * 
 * 他人收藏的回答列表ID相等的条件类
 */
class OtherCollectAnswerIdPredicate extends Predicate<OtherCollectAnswerModel> {
	
	@SuppressWarnings("unused")
	final OtherCollectFragment fragment;
	final String id;

	OtherCollectAnswerIdPredicate(OtherCollectFragment fragment, String id) {
		super();
		this.fragment = fragment;
		this.id = id;
	}

	@Override
	public boolean match(OtherCollectAnswerModel item) {
		// A null record or absId never matches; a null id matches nothing, since
		// equalsIgnoreCase(null) is false.
		return item != null && item.getAbsId() != null && item.getAbsId().equalsIgnoreCase(id);
	}
}
