package com.sina.sinaraider.custom.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a cancel-button click to the builder's negative listener with the dialog and
 * BUTTON_NEGATIVE.
 */
class NegativeClickListener implements View.OnClickListener {
    final AlertDialog2.AlertDialogBuilder builder;
    final AlertDialog2 dialog;

    NegativeClickListener(AlertDialog2.AlertDialogBuilder builder, AlertDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
