/*
 * Adapts UserListener login results for a platform login. The activity, platform callback,
 * platform and openid given at construction are passed through to subclasses: a success hands the
 * server's user item onward, and a failure reports STEP_UNAVAILABLE.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;

/**
 * 平台帐号登录的回调基类：once the app's server has logged the platform account in, its nickname
 * and head image go to onUserInfoLoaded; a refused login is reported to the platform's listener.
 */
public abstract class LoginCallbackBase implements UserListener {

	protected final Activity activity;
	protected final PlatformResultCallback callback;
	protected final ShareCallback platform;
	protected final String openid;

	public LoginCallbackBase(Activity activity, PlatformResultCallback callback, ShareCallback platform, String openid) {
		this.activity = activity;
		this.callback = callback;
		this.platform = platform;
		this.openid = openid;
	}

	@Override
	public void onLoginSuccess(String accessToken, PlatformType platformType, UserItem userItem, String userName,
			String desc, TaskModel model) {
		// userItem is read without a check, so it must not be null; gender is always passed as
		// null, and the token, name, desc and model are dropped.
		onUserInfoLoaded(activity, callback, platform, openid, userItem.getHeadUrl(), userItem.getNickName(), null);
	}

	@Override
	public void onLoginFailed(String accessToken, PlatformType platformType, String userName, String error) {
		// With a null platform, a failed login reaches nobody.
		if (platform != null) {
			platform.notifyResult(callback, ShareCallback.STEP_UNAVAILABLE);
		}
	}

	protected abstract void onUserInfoLoaded(Activity activity, PlatformResultCallback callback, ShareCallback platform,
			String id, String thumb, String name, String gender);
}
