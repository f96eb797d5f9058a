/*
 * db4o condition accepting every OtherAttendUserModel record with a non-null guid, regardless of
 * its value; null records are rejected.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.OtherAttendUserModel;

/**
 * 数据库查询条件类
 */
class OtherAttendUserHasGuidPredicate extends Predicate<OtherAttendUserModel> {

	@SuppressWarnings("unused")
	final OtherAttendUserFragment fragment;

	OtherAttendUserHasGuidPredicate(OtherAttendUserFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(OtherAttendUserModel otherAttendUserModel) {
		return otherAttendUserModel != null && otherAttendUserModel.getGuid() != null;
	}
}
