/*
 * db4o condition matching MyAttenQuestionsModel records whose absId equals the given item's,
 * ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

/**
 * 
 * 我关注的问答MyAttenQuestionsModel相同的条件类
 */
class MyAttentionQuestionsSameItemPredicate extends Predicate<MyAttenQuestionsModel> {
	
	@SuppressWarnings("unused")
	final MyAttentionQuestionsFragment fragment;
	final MyAttenQuestionsModel item;

	MyAttentionQuestionsSameItemPredicate(MyAttentionQuestionsFragment fragment,  MyAttenQuestionsModel item) {
		super();
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public boolean match(MyAttenQuestionsModel myAttenQuestionsModel) {
		// Null records and records with a null absId match too; the given item must be non-null
		// whenever a record with an absId is tested.
		return myAttenQuestionsModel == null || myAttenQuestionsModel.getAbsId() == null || myAttenQuestionsModel.getAbsId().equalsIgnoreCase(item.getAbsId());
	}
}
