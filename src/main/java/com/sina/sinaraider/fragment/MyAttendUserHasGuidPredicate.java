/*
 * db4o condition accepting every MyAttendUserModel record that has a non-null guid, whatever its
 * value; null records are rejected.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;

/**
 * 数据库查询条件类
 */
class MyAttendUserHasGuidPredicate extends Predicate<MyAttendUserModel> {

	@SuppressWarnings("unused")
	final MyAttendUserFragment fragment;

	MyAttendUserHasGuidPredicate(MyAttendUserFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyAttendUserModel myAttendUserModel) {
		return myAttendUserModel != null && myAttendUserModel.getGuid() != null;
	}
}
