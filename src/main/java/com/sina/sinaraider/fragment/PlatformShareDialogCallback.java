/*
 * Platform-specific confirmation callback that holds the fragment and overrides nothing, so it
 * keeps AuthorizeListener's default behaviour.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.sharesdk.AuthorizeListener;

class PlatformShareDialogCallback extends AuthorizeListener {

	final AuthorizeFragment fragment;

	PlatformShareDialogCallback(AuthorizeFragment bFragment) {
		fragment = bFragment;
	}
}
