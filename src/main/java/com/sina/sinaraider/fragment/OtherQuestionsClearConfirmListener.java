/*
 * Positive-button handler that hands an OtherQuestionsClearAllTask to a new AttentionActionDialog
 * and then dismisses the current dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

class OtherQuestionsClearConfirmListener implements DialogInterface.OnClickListener {
	final OtherQuestionsFragment outer;

	OtherQuestionsClearConfirmListener(OtherQuestionsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The new dialog object is not kept here; when the task runs is up to
		// AttentionActionDialog.
		new AttentionActionDialog(outer.getActivity(), new OtherQuestionsClearAllTask(this));
		dialog.dismiss();
	}
}
