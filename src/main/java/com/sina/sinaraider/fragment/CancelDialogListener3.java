package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Negative button of the long-click dialog; it only closes the dialog.
 */
class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final EditDiscardLongClickListener owner;

    CancelDialogListener3(EditDiscardLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
