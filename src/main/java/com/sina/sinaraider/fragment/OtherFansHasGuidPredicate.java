/*
 * db4o condition accepting every OtherFansModel record that has a non-null guid, whatever its
 * value; null records never match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.OtherFansModel;

/**
 * 粉丝数据库查询条件类
 */
class OtherFansHasGuidPredicate extends Predicate<OtherFansModel> {

	@SuppressWarnings("unused")
	final OtherFansFragment fragment;

	OtherFansHasGuidPredicate(OtherFansFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(OtherFansModel otherFansModel) {
		return otherFansModel != null && otherFansModel.getGuid() != null;
	}
}
