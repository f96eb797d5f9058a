/*
 * Confirm-button listener for the notice screen's clear prompt. It opens an AttentionActionDialog
 * that holds a ClearCacheConfirmTask, then dismisses the prompt.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

/** The Class ClearCacheConfirmListener. */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final MyNoticeFragment owner;
	
	ClearCacheConfirmListener(MyNoticeFragment owner) {
		this.owner = owner;
	}

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// The task keeps this listener as its owner and reaches the notice fragment through
    	// owner.owner.
    	new AttentionActionDialog(owner.getActivity(), new ClearCacheConfirmTask(this));
        dialog.dismiss();
    }
}
