/*
 * Dismisses the clear-all confirmation dialog and touches no answers; showClearDialog wires it to
 * the positive button.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {


	final MyAnswersFragment owner;
	ClearCancelListener(MyAnswersFragment fragment) {
		owner = fragment;
	}


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
