/*
 * Handles the confirm button of the update dialog: it dismisses the dialog, shows a start toast,
 * and passes the model it was built with to the manager's downLoadApk.
 */
package com.sina.sinaraider.versionupdate;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sina.engine.base.config.DebugConfig;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;
import com.sina.sinaraider.support.R;

/**
 * The update dialog's confirm button: closes the dialog and starts downloading the new version.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Both fields are fixed at construction, so every click downloads the same model.
     */
    final VersionUpdateManager manager;
    final VersionUpdateModel model;

    ConfirmClickListener(VersionUpdateManager manager, VersionUpdateModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The toast takes its context from DebugConfig, not from the dialog.
        Toast.makeText(DebugConfig.getInstance().getContext(), R.string.version_start_download, Toast.LENGTH_SHORT).show();
        manager.downLoadApk(model);
    }
}
