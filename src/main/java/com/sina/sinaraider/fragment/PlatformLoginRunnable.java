package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeManager;

/**
 * Starts the platform's authorization once the action is let through; the platform's answers go
 * to the fragment's ShareEventListener.
 */
class PlatformLoginRunnable implements Runnable {

	final AuthorizeFragment fragment;
	final PlatformType platformType;

	PlatformLoginRunnable(AuthorizeFragment bFragment, PlatformType type) {
		fragment = bFragment;
		platformType = type;
	}

	@Override
	public void run() {
		// A new ShareEventListener is made on every run, and getActivity() must be non-null when
		// this runs.
		AuthorizeManager.getInstance().authorize(fragment.getActivity(), platformType, fragment.new ShareEventListener());
	}
}
