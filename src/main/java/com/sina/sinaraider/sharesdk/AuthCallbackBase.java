package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.sharesdk.ShareCallback;

/**
 * 平台授权的回调基类：keeps where an authorization was started, and hands the platform's answer
 * (account id, token, seconds it stays valid) to onAuthorized with it.
 */
public abstract class AuthCallbackBase {

	/**
	 * Kept from construction so a later platform answer reaches the screen and listener that
	 * started it.
	 */
	protected final Activity activity;
	protected final PlatformResultCallback callback;
	protected final ShareCallback platform;

	public AuthCallbackBase(Activity activity, PlatformResultCallback callback, ShareCallback platform) {
		this.activity = activity;
		this.callback = callback;
		this.platform = platform;
	}

	/**
	 * The third value reaches onAuthorized as expires_in; SocialLoginTask passes payToken there.
	 */
	public void authorized(String openid, String token, String expiresIn) {
		onAuthorized(activity, callback, platform, openid, token, expiresIn);
	}

	public abstract void onAuthorized(Activity activity, PlatformResultCallback callback, ShareCallback platform,
			String openid, String token, String expires_in);
}
