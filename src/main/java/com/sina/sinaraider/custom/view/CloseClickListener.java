package com.sina.sinaraider.custom.view;

import android.view.View;

/**
 * Dismisses the dialog on click, without calling either button listener.
 */
class CloseClickListener implements View.OnClickListener {
    final AlertDialog2.AlertDialogBuilder builder;
    final AlertDialog2 dialog;

    CloseClickListener(AlertDialog2.AlertDialogBuilder builder, AlertDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
