package com.sina.sinaraider.versionupdate;

import com.sina.sinaraider.returnmodel.VersionUpdateModel;

/**
 * Told the outcome of a version check. Managers registered with RunningEnvironment hear of a new
 * version on the result thread; screens registered as UI listeners hear both outcomes on the UI
 * thread, and a screen that wants the update dialog calls
 * VersionUpdateManager.handleVersionUpdate(activity, ...) from onVersionUpdate.
 */
public interface VersionUpdateListener {

    /**
     * currentVersionId is the installed version, newVersionId the server's; model is what the
     * dialog and the download use.
     */
    void onVersionUpdate(int currentVersionId, int newVersionId, VersionUpdateModel model);

    /**
     * currentVersionId is the installed version.
     */
    void onNoNeedToUpdate(int currentVersionId);
}
