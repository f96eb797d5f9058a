/*
 * Runnable that calls the notice fragment's deleteSelected when run, matching DeleteQuestionsTask.
 */
package com.sina.sinaraider.fragment;

/**
 * 删除已经选择的通知
 */
class DeleteSelectedTask implements Runnable {
	final MyNoticeFragment owner;

	DeleteSelectedTask(MyNoticeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        owner.deleteSelected();
	}
}
