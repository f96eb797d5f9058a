/*
 * Runnable passed to AttentionActionDialog by the questions delete button; it calls deleteSelected
 * when run.
 */
package com.sina.sinaraider.fragment;

/**
 * 删除已经选择的问题
 */
class DeleteQuestionsTask implements Runnable {
	final MyQuestionsFragment owner;

	DeleteQuestionsTask(MyQuestionsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        owner.deleteSelected();
	}
}
