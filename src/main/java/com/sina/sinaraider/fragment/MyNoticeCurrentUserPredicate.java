/*
 * db4o condition matching MyNoticeModel records under the current AccountManager account whose
 * absId equals the uid given at construction, both ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

/**
 * 
 * MyNoticeModel中UserId相同的条件类
 */
class MyNoticeCurrentUserPredicate extends Predicate<MyNoticeModel> {
	
	@SuppressWarnings("unused")
	final MyNoticeFragment fragment;
	final String uid;

	MyNoticeCurrentUserPredicate(MyNoticeFragment fragment, String uid) {
		super();
		this.fragment = fragment;
		this.uid = uid;
	}

	@Override
	public boolean match(MyNoticeModel item) {
		// Null records or accounts never match.
		if (item != null && item.getAccount() != null) {
			String acount = item.getAccount();
			// Shadows the field; this.uid is the constructor value.
			String uid = item.getAbsId();
			return acount.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount())
					&& uid.equalsIgnoreCase(this.uid);
		}
		return false;
	}
}
