package com.sina.sinaraider.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Called when a version check finds the app already up to date. Only a screen where the user
     * asked for the check says so (SettingActivity); elsewhere the check stays silent.
     */
    public void showUpToDateToast(int isForce) {
    }
}
