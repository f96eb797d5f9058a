package com.sina.sinaraider.util;

import android.content.Context;

/**
 * Remembers which home tab was shown last, by its tag, so the next start opens it again.
 */
public final class TabPrefs {

    /**
     * The file name and key hold the saved value; renaming either one forgets the last tab.
     */
    private static final String PREF_NAME = "main_tab";
    private static final String KEY_LAST_TAB = "last_tab";

    private TabPrefs() {
    }

    /**
     * The tag saved last, or "" when none was saved yet (never null).
     */
    public static String getLastTab(Context context) {
        return PreferenceUtils.getString(context, PREF_NAME, KEY_LAST_TAB, "");
    }

    public static void saveLastTab(Context context, String tag) {
        // SharedPreferences treats a null tag as a removal, so getLastTab returns "" again.
        PreferenceUtils.putString(context, PREF_NAME, KEY_LAST_TAB, tag);
    }
}
