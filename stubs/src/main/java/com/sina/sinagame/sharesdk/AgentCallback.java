/*
 * Stand-in for the share SDK's AgentCallback (outside code that no registry serves): a platform
 * waiting for a web page of its own (kept by ShareManager under a transaction id) and the step it
 * waits in.
 */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformBase;

public class AgentCallback {

    private final PlatformBase platform;
    private final int params;
    private final ShareCallback listener;

    public AgentCallback(PlatformBase platform, int params, ShareCallback listener) {
        this.platform = platform;
        this.params = params;
        this.listener = listener;
    }

    public PlatformBase getPlatform() {
        return platform;
    }

    public int getParams() {
        return params;
    }

    public ShareCallback getListener() {
        return listener;
    }
}
