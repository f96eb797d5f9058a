/*
 * Authorization callback set on the share dialog. It forwards each selected platform to
 * RewardFragment through its static package entry point, which reaches the private
 * onPlatformSelected.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;

class SharePlatformSelectListener extends AuthorizeCallback {
	final RewardFragment rewardFragment;

	SharePlatformSelectListener(RewardFragment rewardFragment) {
		this.rewardFragment = rewardFragment;
	}

	@Override
	public void onPlatformSelected(PlatformType type) {
		RewardFragment.dispatchPlatformSelected(rewardFragment, type);
	}
}
