package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

/**
 * 
 * MyNoticeModel相同的条件类
 */
class MyNoticeSameItemPredicate extends Predicate<MyNoticeModel> {
	
	@SuppressWarnings("unused")
	final MyNoticeFragment fragment;
	final MyNoticeModel item;

	MyNoticeSameItemPredicate(MyNoticeFragment fragment, MyNoticeModel myNoticeModel) {
		super();
		this.fragment = fragment;
		this.item = myNoticeModel;
	}

	@Override
	public boolean match(MyNoticeModel item) {
		// Matches only non-null items with an absId equal to the given item's, ignoring case;
		// the given item must be non-null.
		return item != null && item.getAbsId() != null && item.getAbsId().equalsIgnoreCase(this.item.getAbsId());
	}
}
