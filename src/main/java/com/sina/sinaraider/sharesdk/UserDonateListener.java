package com.sina.sinaraider.sharesdk;

/**
 * 打赏金额的界面监听：told when cash, income or expenditure of the user has changed.
 */
public interface UserDonateListener {

	/**
	 * The new amounts are stored before this call, so getCurrentCash() already returns them.
	 */
	void onUserDonateChanged(String guid);
}
