/*
 * Dialog button handler created by DeleteAllClickListener; its click only dismisses the dialog, so
 * no history is touched and the owner reference is not read.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final DeleteAllClickListener owner;

    ClearHistoryCancelListener(DeleteAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
