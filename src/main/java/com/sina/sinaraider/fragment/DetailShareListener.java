/*
 * Share authorization callback that forwards the chosen platform to RaiderDetailFragment, which
 * logs a share event for it.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;

class DetailShareListener extends AuthorizeCallback {
	final RaiderDetailFragment owner;

	DetailShareListener(RaiderDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPlatformSelected(PlatformType platformType) {
		owner.logShareEvent(platformType);
	}
}
