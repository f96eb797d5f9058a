/*
 * db4o condition matching MyAnswersModel records whose account equals the UserManager current
 * guid, ignoring case; that guid is fetched on each call, and null records or accounts never
 * match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 
 * 我的收藏回答Account相同的条件类
 */
class MyCollectAnswerAccountPredicate extends Predicate<MyAnswersModel> {
	
	final MyCollectAnswerFragment fragment;

	MyCollectAnswerAccountPredicate(MyCollectAnswerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyAnswersModel item) {
		return item != null && item.getAccount() != null && item.getAccount().equalsIgnoreCase(UserManager.getInstance().getCurrentGuid());
	}
}
