package com.sina.sinaraider.adapter;

import android.app.Activity;

/**
 * The rows of the single game's question list: as QaListAdapter, without the game's name (every
 * question is of the one game).
 */
public class QaHomeAdapter extends QaListAdapter {

	public QaHomeAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean showGame() {
		return false;
	}
}
