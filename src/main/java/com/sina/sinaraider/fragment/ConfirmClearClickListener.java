/*
 * Positive-button handler for the clear-all confirmation. It builds an AttentionActionDialog
 * carrying a ConfirmClearRunnable, which reaches unattentionAll through this listener's fragment,
 * then dismisses the confirmation dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

class ConfirmClearClickListener implements DialogInterface.OnClickListener {

	MyAttentionQuestionsFragment fragment;

	public ConfirmClearClickListener(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 显示取关相关对话框
		AttentionActionDialog attentionDialog = new AttentionActionDialog(
				fragment.getActivity(), new ConfirmClearRunnable(this));

		dialog.dismiss();
	}

}
