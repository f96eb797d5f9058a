/*
 * Dialog button handler whose only action is to dismiss its dialog, whichever button was pressed.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final UserFragment fragment;

    DismissDialogListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
