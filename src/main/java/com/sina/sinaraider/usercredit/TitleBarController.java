package com.sina.sinaraider.usercredit;

import android.view.View;

/**
 * Base of a screen's title bar controller: it holds the title bar view until release().
 */
public class TitleBarController {

	protected View titleLayout;

	public TitleBarController(View titleLayout) {
		this.titleLayout = titleLayout;
	}

	/**
	 * Null after release().
	 */
	public View getTitleLayout() {
		return titleLayout;
	}

	/** Drops the title bar; called when the screen's views go. */
	public void release() {
		// Dropping the reference lets the title bar's views go while this controller is still
		// held.
		titleLayout = null;
	}
}
