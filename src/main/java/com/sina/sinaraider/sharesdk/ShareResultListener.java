package com.sina.sinaraider.sharesdk;

import com.sina.sinagame.sharesdk.AuthorizeListener;

/**
 * The result of one share started from SharePopupWindow. The popup has closed by then, so the
 * result needs no handling here; the platform tells the user itself.
 */
class ShareResultListener extends AuthorizeListener {

	final SharePopupWindow.ShareRunnable task;

	/**
	 * Keeps the share task it was made for; no result callback is overridden.
	 */
	ShareResultListener(SharePopupWindow.ShareRunnable task) {
		this.task = task;
	}
}
