/*
 * db4o condition matching OtherFansModel records whose guid equals the current AccountManager
 * account, ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.OtherFansModel;

/**
 * 他人粉丝数据库查询条件类
 */
class OtherFansCurrentAccountPredicate extends Predicate<OtherFansModel> {

	@SuppressWarnings("unused")
	final OtherFansFragment fragment;

	OtherFansCurrentAccountPredicate(OtherFansFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(OtherFansModel otherFansModel) {
		// The account is fetched on each call; a null record or guid never matches.
		return otherFansModel != null && otherFansModel.getGuid() != null && otherFansModel.getGuid().equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount());
	}
}
