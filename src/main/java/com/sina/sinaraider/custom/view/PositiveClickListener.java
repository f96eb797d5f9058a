/*
 * Turns a view click into the builder's positive-button callback, passing the dialog and
 * BUTTON_POSITIVE; it leaves dismissing to that callback.
 */
package com.sina.sinaraider.custom.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    PositiveClickListener(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // builder.positiveListener must be set before a click arrives.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
