/*
 * db4o condition accepting every QAListRecommendModel record except null, so a query returns all
 * stored non-null recommendations.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

/**
 * 
 * 非null的条件类
 */
class QaRecommendNonNullPredicate extends Predicate<QAListRecommendModel> {
	
	private static final long serialVersionUID = 1L;
	
	final QaRecommendTabFragment fragment;

	QaRecommendNonNullPredicate(QaRecommendTabFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(QAListRecommendModel item) {
		return item != null;
	}
}
