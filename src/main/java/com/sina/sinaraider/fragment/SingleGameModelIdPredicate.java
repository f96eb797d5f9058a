/*
 * db4o condition matching SingleGameModel records whose gameId equals that of the fragment's
 * gameModel, case-sensitively.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class SingleGameModelIdPredicate extends Predicate<SingleGameModel> {
	
	private static final long serialVersionUID = 1L;
	
	final SingleGameFragment fragment;

	SingleGameModelIdPredicate(SingleGameFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean match(SingleGameModel item) {
		// The fragment's gameModel, its gameId and each record tested must all be non-null here.
		return fragment.gameModel.getGameId().equals(item.getGameId());
	}
}
