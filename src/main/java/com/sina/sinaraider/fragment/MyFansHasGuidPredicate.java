/*
 * db4o condition accepting every MyFansModel record that has a non-null guid; null records are
 * rejected.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyFansModel;

/**
 * 数据库存储条件用类
 */
class MyFansHasGuidPredicate extends Predicate<MyFansModel> {

	@SuppressWarnings("unused")
	final MyFansFragment fragment;

	MyFansHasGuidPredicate(MyFansFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyFansModel myFansModel) {
		return myFansModel != null && myFansModel.getGuid() != null;
	}
}
