package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

/**
 * 
 * MyAnswersModel相同的条件类
 */
class MyAnswersSameItemPredicate extends Predicate<MyAnswersModel> {
	
	@SuppressWarnings("unused")
	final MyAnswersFragment fragment;
	final MyAnswersModel item;

	MyAnswersSameItemPredicate(MyAnswersFragment fragment, MyAnswersModel myAnswersModel) {
		super();
		this.fragment = fragment;
		this.item = myAnswersModel;
	}

	@Override
	public boolean match(MyAnswersModel myAnswersModel) {
		// Also matches null items, besides those whose absId is set and equals the
		// given item's, ignoring case; the given item must be non-null.
		return myAnswersModel == null || (myAnswersModel.getAbsId() != null && myAnswersModel.getAbsId().equalsIgnoreCase(item.getAbsId()));
	}
}
