/*
 * Refreshes the fragment's views when message 10020 arrives, as sent after a successful attend,
 * then dispatches normally.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class AttendGameHandler extends Handler {
	final AttendGameFragment fragment;
	AttendGameHandler(AttendGameFragment attendGameFragment) {
		fragment = attendGameFragment;
	}
	@Override
	public void dispatchMessage(Message message) {
		// 10020: 关注成功后刷新界面
		if (message.what == 10020)
			fragment.updateViews();
		super.dispatchMessage(message);
	}
}
