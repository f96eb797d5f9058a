package com.sina.sinaraider.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measurements.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * The screen's width and height in pixels, as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels, not dp. Index 0 is the width and index 1 the height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
