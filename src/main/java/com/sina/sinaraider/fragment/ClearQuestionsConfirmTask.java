/*
 * Runnable given to AttentionActionDialog that calls MyQuestionsFragment.deleteAll when run;
 * deleteAll shows a toast when the list is empty.
 */
package com.sina.sinaraider.fragment;

/**
 * 清空全部问题的任务
 */
class ClearQuestionsConfirmTask implements Runnable {
	final ClearQuestionsConfirmListener owner;

	ClearQuestionsConfirmTask(ClearQuestionsConfirmListener owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        owner.owner.deleteAll();
    }
}
