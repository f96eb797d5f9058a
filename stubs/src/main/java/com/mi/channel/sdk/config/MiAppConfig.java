/*
 * Stand-in for the Mi channel SDK's MiAppConfig (com.mi.channel.sdk is an outside sign-in and
 * payment service that is not rebuilt): the app id and key the SDK is started with.
 */
package com.mi.channel.sdk.config;

public class MiAppConfig {

    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
