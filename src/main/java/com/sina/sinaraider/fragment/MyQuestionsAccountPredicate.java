/*
 * db4o condition matching MyQuestionsModel records whose account equals the fragment's
 * requestModel guid, ignoring case; the guid is read on each call.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

/**
 * 
 * 我的问题帐户相同的条件类
 */
class MyQuestionsAccountPredicate extends Predicate<MyQuestionsModel> {
	
	final MyQuestionsFragment fragment;

	MyQuestionsAccountPredicate(MyQuestionsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyQuestionsModel item) {
		return item != null && item.getAccount() != null && item.getAccount().equalsIgnoreCase(fragment.requestModel.getGuid());
	}
}
