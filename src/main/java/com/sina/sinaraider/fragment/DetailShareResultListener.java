/*
 * Share authorization listener that forwards a platform click to RaiderDetailFragment, which logs
 * a share event for that platform.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;

class DetailShareResultListener extends AuthorizeListener {
	final RaiderDetailFragment owner;

	DetailShareResultListener(RaiderDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPlatformClick(PlatformType platformType) {
		owner.logShareEvent(platformType);
	}
}
