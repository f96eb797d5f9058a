/*
 * Dialog button listener for the questions screen's clear prompt; clicking it only dismisses the
 * dialog, so the questions are left as they are.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/** The Class CancelClearListener. */
class CancelClearListener implements DialogInterface.OnClickListener {
	final MyQuestionsFragment owner;
	
	CancelClearListener(MyQuestionsFragment owner) {
		this.owner = owner;
	}

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
