package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;
import com.sina.sinaraider.versionupdate.VersionUpdateListener;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

/**
 * Base of the app's activities. While in front, an activity hears the outcome of a version check:
 * a newer version brings up the update dialog over it, an up-to-date one goes to
 * showUpToDateToast.
 */
public class BaseActivity extends FragmentActivity implements VersionUpdateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each screen adds its fragments anew in onCreate, so none is restored from a saved state
        // (a rotation would otherwise leave the restored one under the new one).
        super.onCreate(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(VersionUpdateListener.class, this);
    }

    @Override
    protected void onPause() {
        RunningEnvironment.getInstance().removeUIListener(VersionUpdateListener.class, this);
        super.onPause();
    }

    @Override
    public void onVersionUpdate(int currentVersionId, int newVersionId, VersionUpdateModel model) {
        VersionUpdateManager.getInstance().handleVersionUpdate(this, currentVersionId, newVersionId, model);
    }

    @Override
    public void onNoNeedToUpdate(int currentVersionId) {
        showUpToDateToast(currentVersionId);
    }

    /**
     * Called when a version check finds the app already up to date. Only a screen where the user
     * asked for the check says so (SettingActivity); elsewhere the check stays silent.
     */
    public void showUpToDateToast(int isForce) {
    }
}
