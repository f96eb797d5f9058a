// Stand-in for the overlay framework's log helper: debug lines go to android.util.Log once
// LogManager has debug output on; errors always do.
package com.android.overlay.utils;

import android.util.Log;

import com.android.overlay.manager.LogManager;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (LogManager.getInstance().isDebugEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
