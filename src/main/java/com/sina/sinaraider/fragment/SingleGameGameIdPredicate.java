/*
 * db4o condition matching SingleGameModel records whose gameId equals the fragment's gameId,
 * case-sensitively.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * 
 * 单机游戏gameId相同的条件类
 */
class SingleGameGameIdPredicate extends Predicate<SingleGameModel> {
	
	private static final long serialVersionUID = 1L;
	
	final SingleGameFragment fragment;

	SingleGameGameIdPredicate(SingleGameFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(SingleGameModel item) {
		// The fragment's gameId is read on each call; when it is null or empty, nothing matches.
		return item != null && !TextUtils.isEmpty(fragment.gameId) && fragment.gameId.equals(item.getGameId());
	}
}
