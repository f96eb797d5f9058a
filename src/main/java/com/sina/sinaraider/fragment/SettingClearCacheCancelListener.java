/*
 * Dialog button handler for SettingFragment whose click only dismisses the dialog, so no cache
 * clearing starts.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class SettingClearCacheCancelListener implements DialogInterface.OnClickListener {
    final SettingFragment owner;

    SettingClearCacheCancelListener(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
