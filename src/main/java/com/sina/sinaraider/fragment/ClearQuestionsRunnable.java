/*
 * Calls unattentionSelected on the fragment to unfollow the ticked questions; the delete button
 * hands it to an AttentionActionDialog.
 */
package com.sina.sinaraider.fragment;

class ClearQuestionsRunnable implements Runnable {

	MyAttentionQuestionsFragment fragment;

	public ClearQuestionsRunnable(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 取关选中的问题
		fragment.unattentionSelected();
	}
}
