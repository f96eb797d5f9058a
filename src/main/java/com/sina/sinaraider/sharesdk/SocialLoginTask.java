package com.sina.sinaraider.sharesdk;

/**
 * QQ 帐号同步：takes what the QQ login page handed back (in the order QQPlatform.startAccountSync
 * receives it) as the platform's authorization, off the UI thread.
 */
class SocialLoginTask implements Runnable {

	final QQPlatform platform;
	final String openId;
	final String openKey;
	final String accessToken;
	final String payToken;

	SocialLoginTask(QQPlatform platform, String openId, String openKey, String accessToken, String payToken) {
		this.platform = platform;
		this.openId = openId;
		this.openKey = openKey;
		this.accessToken = accessToken;
		this.payToken = payToken;
	}

	@Override
	public void run() {
		// authorized receives openId, accessToken and payToken in that order; openKey is kept but
		// not passed on.
		platform.new AuthListener(platform.getActivity(), platform, platform.getCallback())
				.authorized(openId, accessToken, payToken);
	}
}
