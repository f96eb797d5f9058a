/*
 * Click handler for the confirm button of the clear-all dialog: it opens an AttentionActionDialog
 * that carries a ClearAllRunnable bound to the same fragment, then dismisses the dialog that was
 * clicked.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

class ClearDialogListener implements DialogInterface.OnClickListener {
    final OthersAnswersFragment fragment;

    ClearDialogListener(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        new AttentionActionDialog(fragment.getActivity(), new ClearAllRunnable(this));
        dialoginterface.dismiss();
    }
}
