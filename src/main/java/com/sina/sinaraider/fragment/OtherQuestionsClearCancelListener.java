/*
 * Negative-button handler for OtherQuestionsFragment that only dismisses its dialog, so no
 * question data is cleared.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class OtherQuestionsClearCancelListener implements DialogInterface.OnClickListener {
	final OtherQuestionsFragment outer;

	OtherQuestionsClearCancelListener(OtherQuestionsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
