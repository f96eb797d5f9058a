/*
 * Stand-in for the Baidu auto-update SDK's entry class (com.baidu.autoupdatesdk, outside code that
 * no registry serves), used by the Baidu channel build. a(Context, b) is its update check. No
 * update service is reachable here, so the check finds no update and leaves the callback alone.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public final class a {

    private a() {
    }

    public static void a(Context context, b callback) {
        // No update service: nothing newer to offer.
    }
}
