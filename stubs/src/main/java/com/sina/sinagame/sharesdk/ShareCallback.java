/*
 * Stand-in for the share SDK's ShareCallback (outside code that no registry serves): passes a
 * platform's progress on to an AuthorizeListener.
 */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.platforms.PlatformBase;
import com.sina.sinagame.share.platforms.PlatformType;

public class ShareCallback {

    /** The platform could not be reached. */
    public static final int STEP_UNAVAILABLE = -1;
    /** The platform authorized the user. */
    public static final int STEP_AUTHORIZED = 1;

    private final AuthorizeListener listener;

    public ShareCallback(AuthorizeListener listener) {
        this.listener = listener;
    }

    public void notifyResult(PlatformResultCallback platform, int step) {
        if (listener == null) {
            return;
        }
        PlatformType type = platform instanceof PlatformBase ? ((PlatformBase) platform).getPlatformType() : null;
        if (step == STEP_UNAVAILABLE) {
            listener.onClientStateError(type, "platform not available");
        } else if (step == STEP_AUTHORIZED) {
            listener.onAuthorizeSuccess(type);
        }
    }

    /** A platform page opened for this step. */
    public void onStart(PlatformBase platform, int step) {
    }

    /** A platform page closed without a result. */
    public void onEnd(PlatformBase platform, int step) {
        if (listener != null) {
            listener.onAuthorizeCanceled(platform == null ? null : platform.getPlatformType());
        }
    }
}
