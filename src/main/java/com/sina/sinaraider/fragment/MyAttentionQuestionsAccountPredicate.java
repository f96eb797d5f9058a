/*
 * db4o condition matching MyAttenQuestionsModel records whose account equals the fragment's
 * requestModel guid, ignoring case; the guid is read on each match call, and null records or
 * accounts never match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

/**
 * 
 * 我关注的问答Account相同的条件类
 */
class MyAttentionQuestionsAccountPredicate extends Predicate<MyAttenQuestionsModel> {
	
	final MyAttentionQuestionsFragment fragment;

	MyAttentionQuestionsAccountPredicate(MyAttentionQuestionsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyAttenQuestionsModel item) {
		return item != null && item.getAccount() != null && item.getAccount().equalsIgnoreCase(fragment.requestModel.getGuid());
	}
}
