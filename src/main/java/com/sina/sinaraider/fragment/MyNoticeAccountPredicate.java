/*
 * db4o condition matching MyNoticeModel records whose account equals the fragment's requestModel
 * guid, ignoring case, read on each call.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

/**
 * 
 * Account相同的条件类
 */
class MyNoticeAccountPredicate extends Predicate<MyNoticeModel> {
	
	final MyNoticeFragment fragment;

	MyNoticeAccountPredicate(MyNoticeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyNoticeModel item) {
		return item != null && item.getAccount() != null && item.getAccount().equalsIgnoreCase(fragment.requestModel.getGuid());
	}
}
