/*
 * db4o condition matching MyAnswersModel records stored under the current AccountManager account
 * whose absId equals the uid passed in, both compared ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

/**
 * 
 * 当前帐户下UserId相同的条件类
 */
class MyAnswersCurrentUserPredicate extends Predicate<MyAnswersModel> {
	
	@SuppressWarnings("unused")
	final MyAnswersFragment fragment;
	final String uid;

	MyAnswersCurrentUserPredicate(MyAnswersFragment fragment, String uid) {
		super();
		this.fragment = fragment;
		this.uid = uid;
	}

	@Override
	public boolean match(MyAnswersModel myAnswersModel) {
		// Null records and records without an account never match.
		if (myAnswersModel != null && myAnswersModel.getAccount() != null) {
			String acount = myAnswersModel.getAccount();
			// This local shadows the field; this.uid is the constructor value.
			String uid = myAnswersModel.getAbsId();
			return acount.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount())
					&& uid.equalsIgnoreCase(this.uid);
		}
		return false;
	}
}
