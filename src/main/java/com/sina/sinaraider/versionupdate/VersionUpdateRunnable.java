/*
 * Carries a check result that found a newer version to the UI thread. The constructor stores both
 * version ids and the model, and run passes them unchanged to each VersionUpdateListener
 * registered with RunningEnvironment as a UI listener.
 */
package com.sina.sinaraider.versionupdate;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;

/**
 * Posted to the UI thread when the server has a newer version; tells every screen listening.
 */
class VersionUpdateRunnable implements Runnable {
    final VersionUpdateManager manager;
    final int currentVersionId;
    final int newVersionId;
    final VersionUpdateModel model;

    VersionUpdateRunnable(VersionUpdateManager manager, int currentVersionId, int newVersionId, VersionUpdateModel model) {
        this.manager = manager;
        this.currentVersionId = currentVersionId;
        this.newVersionId = newVersionId;
        this.model = model;
    }

    @Override
    public void run() {
        // The listeners are looked up when run executes, not when the runnable is created.
        for (VersionUpdateListener listener : RunningEnvironment.getInstance().getUIListeners(VersionUpdateListener.class)) {
            listener.onVersionUpdate(currentVersionId, newVersionId, model);
        }
    }
}
