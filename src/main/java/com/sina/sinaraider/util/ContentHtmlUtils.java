package com.sina.sinaraider.util;

import android.content.Context;

/**
 * Builds the HTML pages of answers shown in the app.
 */
public final class ContentHtmlUtils {

    /** Side margin of a content page, in CSS pixels, on each side. */
    private static final int PAGE_MARGIN = 10;

    private ContentHtmlUtils() {
    }

    /**
     * How a content page is shown: its text size level, one of PrefKeyConstant.FONT_SIZE_LEVELS.
     */
    public static final class ContentConfig {
        private final String fontSizeLevel;

        public ContentConfig(String fontSizeLevel) {
            this.fontSizeLevel = fontSizeLevel;
        }

        public String getFontSizeLevel() {
            return fontSizeLevel;
        }
    }

    /**
     * The size, {width, height} in CSS pixels, an image of {@code width} x {@code height} is
     * shown at in a content page: as it is when it fits the page's width, otherwise narrowed to
     * that width with its ratio kept. An image of unknown size (0 or less) takes the page's width
     * at 4:3.
     */
    public static int[] scaleImageSize(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        int pageWidth = (int) (context.getResources().getDisplayMetrics().widthPixels / density) - 2 * PAGE_MARGIN;
        if (width <= 0 || height <= 0) {
            return new int[]{pageWidth, pageWidth * 3 / 4};
        }
        if (width <= pageWidth) {
            return new int[]{width, height};
        }
        return new int[]{pageWidth, (int) ((long) height * pageWidth / width)};
    }
}
