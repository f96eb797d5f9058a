/*
 * Callback for the phone-login confirmation dialog; it overrides nothing from AuthorizeListener.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.sharesdk.AuthorizeListener;

class ShareDialogCallback extends AuthorizeListener {

	final AuthorizeFragment fragment;

	ShareDialogCallback(AuthorizeFragment bFragment) {
		fragment = bFragment;
	}
}
