package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * 登录结果的回调，called on the UI thread. For a phone login accessToken is the phone number and
 * userName the code; for a platform login they are the platform token and null.
 */
public interface UserListener {

	void onLoginSuccess(String accessToken, PlatformType platformType, UserItem userItem, String userName,
			String desc, TaskModel model);

	/**
	 * There is no UserItem on failure. error is the server's message, or a fixed network text when
	 * there is none.
	 */
	void onLoginFailed(String accessToken, PlatformType platformType, String userName, String error);
}
