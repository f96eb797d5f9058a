/*
 * Negative-button handler for the clear-all confirmation; it only dismisses the dialog and never
 * uses its stored fragment.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	MyAttentionQuestionsFragment fragment;

	public CancelClickListener(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
