/*
 * Positive-button handler that starts a new background thread running ClearHistoryRunnable,
 * handing it this listener and the clicked dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAllClickListener owner;

    ClearHistoryConfirmListener(DeleteAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The dialog is not dismissed here; the runnable receives it.
        new Thread(new ClearHistoryRunnable(this,paramDialogInterface)).start();
    }
}
