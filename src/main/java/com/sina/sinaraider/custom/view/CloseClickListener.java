/*
 * Click handler that dismisses the dialog it was created for, whichever view it is attached to.
 */
package com.sina.sinaraider.custom.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    CloseClickListener(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
