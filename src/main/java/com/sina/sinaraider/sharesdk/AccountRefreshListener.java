package com.sina.sinaraider.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

/**
 * 用户登录的界面监听：told on the UI thread when a user has logged in.
 */
public interface AccountRefreshListener {

	/**
	 * platformType says which platform the login went through.
	 */
	void onUserAdded(String guid, PlatformType platformType, UserItem userItem);
}
