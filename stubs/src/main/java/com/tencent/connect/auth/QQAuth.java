/*
 * Stand-in for Tencent's QQAuth (com.tencent is outside code that no registry serves): the QQ app
 * registration. QQ sign-in is not rebuilt; this only holds the app id.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final String appId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    /** The app's token for QQ calls: its app id, as no QQ session exists. */
    public String getQQToken() {
        // Gives back the app id string, where Tencent's QQAuth gives a QQToken object.
        return appId;
    }
}
