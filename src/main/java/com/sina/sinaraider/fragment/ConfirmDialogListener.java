/*
 * Positive button of the clear-all dialog: it shows the progress dialog, then sends a cancel
 * request covering every collected answer.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	final MyCollectAnswerFragment fragment;
	
	ConfirmDialogListener(MyCollectAnswerFragment af)
	{
		fragment = af;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.progressDialog.show();
		fragment.cancelCollect(true);
		dialog.dismiss();	
	}
	
}
