// Stand-in for the overlay framework's log switch: debug output is off until turned on.
package com.android.overlay.manager;

public final class LogManager {

    private static final LogManager instance = new LogManager();

    private volatile boolean debugEnabled;

    public static LogManager getInstance() {
        return instance;
    }

    public void manualDebugEnable() {
        debugEnabled = true;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
