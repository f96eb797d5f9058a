/*
 * Stand-in for the share SDK's PlatformCallback (outside code that no registry serves): told which
 * platform a share menu used, so the screen can hand it activity results. Imported by the app from
 * several packages; this is the one.
 */
package com.sina.sinagame.share.helper;

import com.sina.sinagame.share.api.PlatformResultCallback;

public interface PlatformCallback {

    void returnPlatform(PlatformResultCallback platform);
}
