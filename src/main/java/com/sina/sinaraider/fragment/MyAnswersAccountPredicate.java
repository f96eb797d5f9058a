/*
 * db4o condition matching MyAnswersModel records whose account equals the fragment's requestModel
 * guid, ignoring case; that guid is read on every match call, and null records or accounts never
 * match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

/**
 * 
 * Account相同的条件类
 */
class MyAnswersAccountPredicate extends Predicate<MyAnswersModel> {
	
	final MyAnswersFragment fragment;

	MyAnswersAccountPredicate(MyAnswersFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyAnswersModel myAnswersModel) {
		return myAnswersModel != null && myAnswersModel.getAccount() != null && myAnswersModel.getAccount().equalsIgnoreCase(fragment.requestModel.getGuid());
	}
}
