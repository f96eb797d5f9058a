package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Told on the UI thread when the games the user follows have changed (a follow, an unfollow, a
 * sync), with the followed games in the user's order.
 */
public interface GameAttentionListener {

	/**
	 * attentionList is a fresh copy, last followed first; it may be empty.
	 */
	void onAttentionListChanged(List<RaidersHomeGameModel> attentionList);
}
