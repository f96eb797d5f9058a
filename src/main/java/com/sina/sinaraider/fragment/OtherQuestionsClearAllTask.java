/*
 * Runnable given to AttentionActionDialog by the clear confirm listener; when run it calls
 * clearAll on that listener's OtherQuestionsFragment.
 */
package com.sina.sinaraider.fragment;

class OtherQuestionsClearAllTask implements Runnable {
	final OtherQuestionsClearConfirmListener confirmListener;

	OtherQuestionsClearAllTask(OtherQuestionsClearConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {
		confirmListener.outer.clearAll();
	}
}
