/*
 * db4o condition accepting any MyFansModel record with a non-null guid, whatever its value; it
 * applies the same test as MyFansHasGuidPredicate.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyFansModel;

/**
 * 数据库存储条件用类
 */
class MyFansHasGuidAlternatePredicate extends Predicate<MyFansModel> {

	@SuppressWarnings("unused")
	final MyFansFragment fragment;

	MyFansHasGuidAlternatePredicate(MyFansFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyFansModel myFansModel) {
		return myFansModel != null && myFansModel.getGuid() != null;
	}
}
