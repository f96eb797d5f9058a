package com.sina.sinaraider.sharesdk;

/**
 * 新打赏提示的界面监听：told when the count of rewards not yet seen has changed.
 */
public interface UserRewardListener {

	/**
	 * Also called when manualClearNewRewardCount sets the count to zero.
	 */
	void onUserRewardCountInfoChanged(String guid);
}
