/*
 * db4o condition matching MyAttenQuestionsModel records under the current AccountManager account
 * whose absId equals the uid given at construction, both ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

/**
 * 
 * MyAttenQuestionsModel中UserId相同的条件类
 */
class MyAttentionQuestionsCurrentUserPredicate extends Predicate<MyAttenQuestionsModel> {
	
	@SuppressWarnings("unused")
	final MyAttentionQuestionsFragment fragment;
	final String uid;

	MyAttentionQuestionsCurrentUserPredicate(MyAttentionQuestionsFragment fragment, String uid) {
		super();
		this.fragment = fragment;
		this.uid = uid;
	}

	@Override
	public boolean match(MyAttenQuestionsModel item) {
		// Null records and records with no account never match.
		if (item != null && item.getAccount() != null) {
			String acount = item.getAccount();
			// This local shadows the field; this.uid holds the constructor value.
			String uid = item.getAbsId();
			return acount.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount())
					&& uid.equalsIgnoreCase(this.uid);
		}
		return false;
	}
}
