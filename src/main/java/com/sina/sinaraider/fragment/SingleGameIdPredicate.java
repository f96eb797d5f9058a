/*
 * db4o condition matching SingleGameModel records whose gameId equals the id given at
 * construction, case-sensitively.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * 
 * 单机游戏id相同的条件类
 */
class SingleGameIdPredicate extends Predicate<SingleGameModel> {
	
	private static final long serialVersionUID = 1L;
	
	final SingleGameFragment fragment;
	final String id;

	SingleGameIdPredicate(SingleGameFragment fragment, String id) {
		super();
		this.fragment = fragment;
		this.id = id;
	}

	@Override
	public boolean match(SingleGameModel item) {
		// Records with a null or empty gameId never match, and a null id matches nothing, because
		// equals(null) is false.
		return item != null && !TextUtils.isEmpty(item.getGameId()) && item.getGameId().equals(id);
	}
}
