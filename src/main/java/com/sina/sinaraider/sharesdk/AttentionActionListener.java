package com.sina.sinaraider.sharesdk;

import com.sina.sinagame.share.entity.ShareSelectModel;

/**
 * Runs a share button's share once AttentionActionDialog lets the action through.
 */
class AttentionActionListener implements Runnable {

	final SharePopupWindow popup;
	final ShareSelectModel model;

	/**
	 * Holds the popup and the chosen share button until the dialog decides.
	 */
	AttentionActionListener(SharePopupWindow popup, ShareSelectModel model) {
		this.popup = popup;
		this.model = model;
	}

	@Override
	public void run() {
		popup.startShare(model);
	}
}
