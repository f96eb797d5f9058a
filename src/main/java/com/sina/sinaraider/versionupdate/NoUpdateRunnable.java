package com.sina.sinaraider.versionupdate;

import com.android.overlay.RunningEnvironment;

/**
 * Posted to the UI thread when the installed version is the newest; tells every screen listening.
 */
class NoUpdateRunnable implements Runnable {
    final VersionUpdateManager manager;
    final int currentVersionId;

    NoUpdateRunnable(VersionUpdateManager manager, int currentVersionId) {
        this.manager = manager;
        this.currentVersionId = currentVersionId;
    }

    @Override
    public void run() {
        // Must run on the UI thread, because the listeners are screens. Nothing happens when no
        // screen is registered.
        for (VersionUpdateListener listener : RunningEnvironment.getInstance().getUIListeners(VersionUpdateListener.class)) {
            listener.onNoNeedToUpdate(currentVersionId);
        }
    }
}
