/*
 * Stand-in for the Mi channel SDK's MiSdkInitializer (outside sign-in and payment service, not
 * rebuilt): init only keeps the configuration it was given; no SDK service is started.
 */
package com.mi.channel.sdk;

import android.content.Context;

import com.mi.channel.sdk.config.MiAppConfig;

public class MiSdkInitializer {

    private static MiAppConfig appConfig;

    private MiSdkInitializer() {
    }

    public static synchronized void init(Context context, MiAppConfig config) {
        appConfig = config;
    }
}
