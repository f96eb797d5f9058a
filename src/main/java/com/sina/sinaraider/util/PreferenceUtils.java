/*
 * Wraps SharedPreferences so each call names the preference file it uses. Every getter and setter
 * goes through prefs, which opens that file in private mode; a getter reads one key with a
 * fallback, and a setter writes one value and applies it.
 */
package com.sina.sinaraider.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a named preference file of the app.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * The file is looked up on every call rather than kept; for the same name the platform returns
     * the same instance, so a value put through one call is seen by the next.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value but a failed disk write is not reported.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        // If the key holds a value of another type, the platform throws ClassCastException instead
        // of returning defValue.
        return prefs(context, name).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return prefs(context, name).getLong(key, defValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    /**
     * Boolean setter paired with getBoolean, written the same way as the other setters.
     */
    public static void saveValue(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every value of the file.
     */
    public static void clear(Context context, String name) {
        // Removes the keys of this one named file only; other files keep their values.
        prefs(context, name).edit().clear().apply();
    }
}
