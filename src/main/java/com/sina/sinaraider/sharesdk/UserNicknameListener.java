package com.sina.sinaraider.sharesdk;

/**
 * 帐户信息的界面监听：told on the UI thread after each account sync that changed the user's data.
 */
public interface UserNicknameListener {

	/**
	 * Called for any changed field, not only the nickname.
	 */
	void onAccountChanged(String guid);
}
