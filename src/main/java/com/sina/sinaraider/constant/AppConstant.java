package com.sina.sinaraider.constant;

import com.sina.sinaraider.ylzt.BuildConfig;

/**
 * App-wide switches.
 */
public final class AppConstant {

    /**
     * Debug-only extras (cache size log, long-click tools) run only when the build is a debug
     * build.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private AppConstant() {
    }
}
