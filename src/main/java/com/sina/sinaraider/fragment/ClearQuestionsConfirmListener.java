/*
 * Confirm-button listener for the questions screen's clear prompt. It opens an
 * AttentionActionDialog that holds a ClearQuestionsConfirmTask, then dismisses the prompt.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

/** The Class ClearQuestionsConfirmListener. */
class ClearQuestionsConfirmListener implements DialogInterface.OnClickListener {
	final MyQuestionsFragment owner;
	
	ClearQuestionsConfirmListener(MyQuestionsFragment owner) {
		this.owner = owner;
	}

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// The task keeps this listener as its owner and reaches MyQuestionsFragment through
    	// owner.owner to call deleteAll.
    	new AttentionActionDialog(owner.getActivity(), new ClearQuestionsConfirmTask(this));
        dialog.dismiss();
    }
}
