/*
 * db4o condition matching OtherAttendUserModel records whose guid equals the current
 * AccountManager account, ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.OtherAttendUserModel;

/**
 * 数据库查询条件类   只对应 是当前account的
 */
class OtherAttendUserCurrentAccountPredicate extends Predicate<OtherAttendUserModel> {

	final OtherAttendUserFragment fragment;

	OtherAttendUserCurrentAccountPredicate(OtherAttendUserFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(OtherAttendUserModel otherAttendUserModel) {
		// The account is fetched on every call, so a switch between queries is seen; a null guid
		// never matches.
		return otherAttendUserModel != null && otherAttendUserModel.getGuid() != null && otherAttendUserModel.getGuid().equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount());
	}
}
