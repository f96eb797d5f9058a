/*
 * Wired to the negative button of showClearDialog, it passes a DeleteAllRunnable to a new
 * AttentionActionDialog on the host activity, then closes the confirmation dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

class ClearConfirmListener implements DialogInterface.OnClickListener {
	final MyAnswersFragment owner;

	ClearConfirmListener(MyAnswersFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AttentionActionDialog(owner.getHostActivity(), new DeleteAllRunnable(this));
		dialog.dismiss();
	}
}
