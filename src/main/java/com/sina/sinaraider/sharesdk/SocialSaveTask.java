/*
 * Runs one server login for an authorized QQ account on whatever thread executes it. The
 * constructor captures the QQ token, the id, the activity and both callbacks. run then passes the
 * token to UserManager's platform login, along with a listener built from the captured values.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;

/**
 * Logs the authorized QQ account in to the app's server; the answer updates the social account's
 * profile (QQPlatform.UserInfoListener).
 */
class SocialSaveTask implements Runnable {

	final QQPlatform qq;
	final String token;
	final String id;
	final Activity activity;
	final PlatformResultCallback callback;
	/**
	 * Despite its name, this holds the ShareCallback handed on to the listener.
	 */
	final ShareCallback platform;

	SocialSaveTask(QQPlatform qq, String token, String id, Activity activity, PlatformResultCallback callback,
			ShareCallback platform) {
		this.qq = qq;
		this.token = token;
		this.id = id;
		this.activity = activity;
		this.callback = callback;
		this.platform = platform;
	}

	@Override
	public void run() {
		// The listener is an inner class of qq, so it is created through that instance.
		// UserManager calls it when the login succeeds and when it fails.
		UserManager.getInstance().login(token, PlatformType.QQ, qq.new UserInfoListener(activity, callback, platform, id));
	}
}
