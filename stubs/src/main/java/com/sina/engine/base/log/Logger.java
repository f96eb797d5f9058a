// Stand-in for the engine's logger: lines go to android.util.Log while DebugConfig.debug is on.
package com.sina.engine.base.log;

import android.util.Log;

import com.sina.engine.base.config.DebugConfig;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        if (DebugConfig.debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
