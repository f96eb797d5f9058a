package com.sina.sinaraider.fragment;

/**
 * Runs deleteSelected once the delete action dialog is confirmed.
 */
class DeleteSelectedTask3 implements Runnable {
	final OtherQuestionsFragment outer;

	DeleteSelectedTask3(OtherQuestionsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.deleteSelected();
	}
}
