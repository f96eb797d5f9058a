package com.sina.sinaraider.fragment;

/**
 * Reaches the fragment through the listener's reference in order to call clearAll.
 */
class ClearAllTask2 implements Runnable {
	final ConfirmClearListener2 confirmListener;

	ClearAllTask2(ConfirmClearListener2 confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {
		confirmListener.outer.clearAll();
	}
}
