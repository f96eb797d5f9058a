/*
 * Runnable that, when run, calls deleteSelected on the held OtherQuestionsFragment.
 */
package com.sina.sinaraider.fragment;

class OtherQuestionsDeleteTask implements Runnable {
	final OtherQuestionsFragment outer;

	OtherQuestionsDeleteTask(OtherQuestionsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.deleteSelected();
	}
}
