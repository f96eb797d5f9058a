package com.sina.sinaraider.custom.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a confirm-button click to the builder's positive listener with the dialog and
 * BUTTON_POSITIVE.
 */
class PositiveClickListener implements View.OnClickListener {
    final AlertDialog2.AlertDialogBuilder builder;
    final AlertDialog2 dialog;

    PositiveClickListener(AlertDialog2.AlertDialogBuilder builder, AlertDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
