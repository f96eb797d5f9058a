/*
 * Passes the platform picked in the share panel to the owning ShareWebFragment's logShareClick,
 * which records two analytics events.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;

class ShareMethodListener extends AuthorizeCallback {

	final ShareWebFragment owner;

	ShareMethodListener(ShareWebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPlatformSelected(PlatformType type) {
		owner.logShareClick(type);
	}

}
