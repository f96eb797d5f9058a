/*
 * Turns a view click into the builder's negative-button callback, passing the dialog and
 * BUTTON_NEGATIVE; it leaves dismissing to that callback.
 */
package com.sina.sinaraider.custom.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    NegativeClickListener(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // builder.negativeListener must be set before a click arrives.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
