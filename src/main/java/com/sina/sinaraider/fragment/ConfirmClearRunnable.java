/*
 * When run, calls unattentionAll on the fragment reached through the confirm listener, unfollowing
 * every question in the list.
 */
package com.sina.sinaraider.fragment;

class ConfirmClearRunnable implements Runnable {

	ConfirmClearClickListener confirmListener;

	public ConfirmClearRunnable(ConfirmClearClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {
		// 取关我关注的问题列表
		confirmListener.fragment.unattentionAll();
	}
}
