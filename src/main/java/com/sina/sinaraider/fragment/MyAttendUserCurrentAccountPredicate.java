/*
 * db4o condition matching MyAttendUserModel records whose guid equals the current AccountManager
 * account, ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;

/**
 * 数据库查询条件类   只对应 是当前account的
 */
class MyAttendUserCurrentAccountPredicate extends Predicate<MyAttendUserModel> {

	final MyAttendUserFragment fragment;

	MyAttendUserCurrentAccountPredicate(MyAttendUserFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyAttendUserModel myAttendUserModel) {
		// The current account is fetched on each call, so an account switch between queries is
		// picked up; a null guid never matches.
		return myAttendUserModel != null && myAttendUserModel.getGuid() != null && myAttendUserModel.getGuid().equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount());
	}
}
