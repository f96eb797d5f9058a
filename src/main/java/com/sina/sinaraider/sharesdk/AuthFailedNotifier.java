/*
 * Runnable that, when run, shows an ActivityExitHelper prompt with a fixed authorization-failed
 * message, using the context from the stored platform callback.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.sinaraider.custom.view.prompt.ActivityExitHelper;
import com.sina.sinaraider.usercredit.DefaultViewConfig;
import com.sina.sinagame.share.api.PlatformResultCallback;

/**
 * 授权失败后的提示框
 */
class AuthFailedNotifier implements Runnable {

	final ShareAuthorizeHandler owner;
	
	final PlatformResultCallback platform;
	
	AuthFailedNotifier(ShareAuthorizeHandler owner, PlatformResultCallback platform) {
		super();
		this.owner = owner;
		this.platform = platform;
	}

	@Override
	public void run() {
		// platform must be non-null by the time the task runs, because its context is read here.
		ActivityExitHelper.make(platform.getContext(), "微信平台授权仍未通过", DefaultViewConfig.create()).show();
	}
}
