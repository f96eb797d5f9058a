package com.sina.sinaraider.sharesdk;

/**
 * 用户退出的界面监听：told on the UI thread when the current user has logged out (by hand, or
 * because the server no longer accepts the token).
 */
public interface UserChangeListener {

	/**
	 * userItem is the user who was logged out, not the current one.
	 */
	void onUserRemoved(UserItem userItem);
}
