/*
 * Dialog button handler that dismisses the dialog, shows the fragment's loadingDialog and then
 * calls startClearCache. This order puts the loading dialog up before clearing begins.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class SettingClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment owner;

    SettingClearCacheConfirmListener(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.loadingDialog.show();
        owner.startClearCache();
    }
}
