package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

/**
 * 
 * MyQuestionsModel相同的条件类
 */
class MyQuestionsSameItemPredicate extends Predicate<MyQuestionsModel> {
	
	@SuppressWarnings("unused")
	final MyQuestionsFragment fragment;
	final MyQuestionsModel item;

	MyQuestionsSameItemPredicate(MyQuestionsFragment fragment, MyQuestionsModel myItem) {
		super();
		this.fragment = fragment;
		this.item = myItem;
	}

	@Override
	public boolean match(MyQuestionsModel item) {
		// Matches only items whose absId equals the given item's, ignoring case; the given item
		// must be non-null.
		return item != null && item.getAbsId() != null && item.getAbsId().equalsIgnoreCase(this.item.getAbsId());
	}
}
