package com.sina.sinaraider.sharesdk;

/**
 * 用户资料的管理者监听：managers that keep the user's profile hear of a new nickname, head image
 * or background image (UserManager is one).
 */
public interface UserInfoListener {

	/**
	 * A null value leaves that field as it was; UserManager keeps the old one.
	 */
	void onUserInfoReceived(String guid, String nickName, String headUrl, String bgImg);
}
