package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usercredit.TitleBarController;

/**
 * The login screen's title bar, held until the screen's views go.
 */
class AuthorizeTitleBarController extends TitleBarController {

	/**
	 * Keeps the fragment reachable for as long as this controller lives.
	 */
	final AuthorizeFragment fragment;

	AuthorizeTitleBarController(AuthorizeFragment fragment, View titleLayout) {
		super(titleLayout);
		this.fragment = fragment;
	}
}
