package com.sina.sinaraider.sharesdk;

/**
 * 用户资料的界面监听：told on the UI thread when the nickname, head image or background image of
 * the current user has changed.
 */
public interface UserInfoChangeListener {

	/**
	 * The new values are stored first; read them through UserManager's getters.
	 */
	void onUserInfoChanged(String guid);
}
