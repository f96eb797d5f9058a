// Stand-in for the engine's log helper: debug lines go to android.util.Log while
// DebugConfig.debug is on.
package com.sina.engine.base.log;

import android.util.Log;

import com.sina.engine.base.config.DebugConfig;

public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, String msg) {
        if (DebugConfig.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
