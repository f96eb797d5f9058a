/*
 * Negative button of the clear-all confirmation dialog; it only dismisses the dialog and leaves
 * the collection untouched.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final MyCollectAnswerFragment fragment;
	
	CancelDialogListener(MyCollectAnswerFragment tg)
	{
		fragment = tg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();	
	}	
}
