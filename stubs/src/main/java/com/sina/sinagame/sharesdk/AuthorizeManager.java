/*
 * Stand-in for the share SDK's AuthorizeManager (outside code that no registry serves). Platform
 * sign-in is not rebuilt: every platform reports that it is not available, and the caller's
 * failure hook runs.
 */
package com.sina.sinagame.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;

public class AuthorizeManager {

    private static final AuthorizeManager instance = new AuthorizeManager();

    public static AuthorizeManager getInstance() {
        return instance;
    }

    public ShareCallback getAuthorizeAdapter(AuthorizeListener listener) {
        return new ShareCallback(listener);
    }

    /** Runs the task once Weibo has authorized the user; Weibo is not available, so it never runs. */
    public void doInAuthorized(Activity activity, Runnable task) {
        PlatformManager.reportUnavailable(activity, PlatformType.SinaWeibo);
    }

    /** Signs the user in on a platform; none is available, so the listener hears of a failure. */
    public void authorize(Activity activity, PlatformType platform, AuthorizeListener listener) {
        PlatformManager.reportUnavailable(activity, platform);
        if (listener != null) {
            listener.onAuthorizeFailure(platform);
        }
    }
}
