package com.sina.sinaraider.versionupdate;

import android.content.DialogInterface;

/**
 * The update dialog's cancel button: only closes the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final VersionUpdateManager manager;

    CancelClickListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is only dismissed; cancelling starts no download here.
        dialog.dismiss();
    }
}
