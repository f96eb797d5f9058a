package com.sina.sinaraider.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Converts dp to pixels and sizes views from their design sizes.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive dp: 1.5 dp at density 3 is 4.5,
        // giving 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Sizes an item shown {@code count} times across the screen width. The width left after
     * {@code spacing} dp between the items and {@code left} and {@code right} dp at the sides is
     * shared by the items; the height keeps the design ratio {@code width} x {@code height}.
     * Returns {width, height} in pixels. For example, a 710x310 design shown once with 10 dp at
     * each side on a 1080 px screen at density 3 gives {1020, 445}.
     */
    public static int[] getScaledSize(Context context, int width, int height, float count,
            int spacing, int left, int right) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int free = screenWidth - dip2px(context, spacing) - dip2px(context, left) - dip2px(context, right);
        // Truncated, so the items never add up to more than the free width. count must be above 0;
        // 0 makes the float cast give Integer.MAX_VALUE.
        int itemWidth = (int) (free / count);
        // long keeps itemWidth × height in range. width must not be 0, or the division throws.
        int itemHeight = (int) ((long) itemWidth * height / width);
        return new int[]{itemWidth, itemHeight};
    }

    /**
     * Lets {@code view} take touches up to the given pixels beyond each of its edges, through a
     * touch delegate on its parent, once it has been laid out.
     */
    public static void expandTouchArea(final View view, final int left, final int top,
            final int right, final int bottom) {
        final View parent = (View) view.getParent();
        // A view with no parent yet gets no larger area.
        if (parent == null) {
            return;
        }
        // Posted so the hit rect is read after layout; before layout the bounds are still zero.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                // A parent holds only one touch delegate, so this replaces any earlier one, even
                // one set for a sibling.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
