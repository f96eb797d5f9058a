// Stand-in for the overlay framework's string checks used by this app.
package com.android.overlay.utils;

import java.util.regex.Pattern;

public final class StringUtils {

    // A mainland mobile number: 11 digits starting with 1.
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ALPHA_NUMERIC = Pattern.compile("[A-Za-z0-9]+");
    private static final Pattern WEB_URL = Pattern.compile("(?i)https?://[^\\s/?#]+[^\\s]*");

    private StringUtils() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isAlphaNumeric(String s) {
        return s != null && ALPHA_NUMERIC.matcher(s).matches();
    }

    public static boolean isWebUrl(String s) {
        return s != null && WEB_URL.matcher(s.trim()).matches();
    }
}
