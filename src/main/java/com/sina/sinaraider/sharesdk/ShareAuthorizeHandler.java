package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;

/**
 * 分享前的平台授权结果：when the platform refuses the authorization, the user is told on the UI
 * thread (AuthFailedNotifier).
 */
public class ShareAuthorizeHandler extends AuthorizeListener {

	final PlatformResultCallback platform;

	public ShareAuthorizeHandler(PlatformResultCallback platform) {
		this.platform = platform;
	}

	/**
	 * Only refusal is handled; other results keep AuthorizeListener's behavior.
	 */
	@Override
	public void onAuthorizeFailure(PlatformType type) {
		// Posted to the UI thread, since the user is told through the screen.
		RunningEnvironment.getInstance().runOnUiThread(new AuthFailedNotifier(this, platform));
	}
}
