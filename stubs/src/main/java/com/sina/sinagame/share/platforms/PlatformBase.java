/*
 * Stand-in for the share SDK's PlatformBase (outside code that no registry serves): one sign-in and
 * share platform. Platforms are not rebuilt: sign-in and share report that the platform is not
 * available and tell the callback so.
 */
package com.sina.sinagame.share.platforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.sharesdk.ShareCallback;

public class PlatformBase implements PlatformResultCallback {

    private final Activity activity;
    private final PlatformType type;
    private final ShareCallback callback;

    public PlatformBase(Activity activity, ShareCallback callback) {
        this(activity, null, callback);
    }

    protected PlatformBase(Activity activity, PlatformType type, ShareCallback callback) {
        this.activity = activity;
        this.type = type;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public PlatformType getPlatformType() {
        return type;
    }

    public PlatformInfo getPlatformInfo() {
        return new PlatformInfo(type, null, null);
    }

    public boolean isLoggedIn() {
        return false;
    }

    public void startLogin() {
        unavailable();
    }

    @Override
    public void share(ShareParams params) {
        unavailable();
    }

    public void sendParams(ShareParams params) {
        unavailable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void unavailable() {
        PlatformManager.reportUnavailable(activity, type);
        if (callback != null) {
            callback.notifyResult(this, ShareCallback.STEP_UNAVAILABLE);
        }
    }
}
