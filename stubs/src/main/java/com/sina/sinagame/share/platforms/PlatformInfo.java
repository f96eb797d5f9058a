/*
 * Stand-in for the share SDK's PlatformInfo (outside code that no registry serves): a platform's
 * app id and share key. No platform is configured in this stand-in, so both are null.
 */
package com.sina.sinagame.share.platforms;

public class PlatformInfo {

    private final PlatformType type;
    private final String appId;
    private final String appKeyForShare;

    public PlatformInfo(PlatformType type, String appId, String appKeyForShare) {
        this.type = type;
        this.appId = appId;
        this.appKeyForShare = appKeyForShare;
    }

    public PlatformType getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKeyForShare() {
        return appKeyForShare;
    }
}
