/*
 * Dialog button handler bound to a notices fragment whose click only closes the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/** The Class ClearNoticesCancelListener. */
class ClearNoticesCancelListener implements DialogInterface.OnClickListener {
	final MyNoticeFragment owner;
	
	ClearNoticesCancelListener(MyNoticeFragment owner) {
		this.owner = owner;
	}

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing leaves the notices and the owner fragment unchanged.
        dialog.dismiss();
    }

}
