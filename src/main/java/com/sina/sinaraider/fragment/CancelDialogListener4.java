package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the cache is left as it was.
 */
class CancelDialogListener4 implements DialogInterface.OnClickListener {
    final SettingFragment owner;

    CancelDialogListener4(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
