/*
 * Handles uiHandler messages: what 100100 refreshes the owner's back/forward buttons, and others
 * are ignored. Returning false lets the Handler's own handleMessage run as well.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class UiMessageCallback implements Handler.Callback {

	final ShareWebFragment owner;

	UiMessageCallback(ShareWebFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		// Refresh the back/forward buttons
		case 100100:
			owner.updateNavButtons();
			break;

		default:
			break;
		}
		return false;
	}

}
