package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * The answer to a GameAttentionManager follow or unfollow request, on the UI thread.
 */
public interface GameAttentionCallback {

	/** gameList: the games followed now. */
	void onSuccess(List<RaidersHomeGameModel> gameList);

	/**
	 * Also called at once, with nothing sent, when no game has a usable id.
	 */
	void onFailure();
}
