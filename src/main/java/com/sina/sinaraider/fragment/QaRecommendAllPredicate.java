/*
 * db4o condition that accepts every QAListRecommendModel record, null included, so a query with it
 * returns all stored recommendations.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

/**
 * 
 * Item皆符合的条件类
 */
class QaRecommendAllPredicate extends Predicate<QAListRecommendModel> {
	
	private static final long serialVersionUID = 1L;
	
	final QaRecommendTabFragment fragment;

	QaRecommendAllPredicate(QaRecommendTabFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(QAListRecommendModel item) {
		return true;
	}
}
