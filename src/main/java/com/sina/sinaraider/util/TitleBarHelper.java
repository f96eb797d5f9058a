package com.sina.sinaraider.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Sets up a screen's title bar. The bar is a view holding the back button (ImageView
 * {@code title_turn_return}), the title (TextView {@code title_content}) and a container for the
 * screen's own buttons on the right ({@code title_right_layout}); a part the bar lacks is left
 * alone.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    public static void setTitle(View titleBar, String title) {
        TextView titleView = (TextView) titleBar.findViewById(R.id.title_content);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public static void setTitle(View titleBar, int titleRes) {
        // titleRes must be a string resource; it is resolved through the bar's context.
        setTitle(titleBar, titleBar.getContext().getString(titleRes));
    }

    public static void setTitleColor(View titleBar, int color) {
        TextView titleView = (TextView) titleBar.findViewById(R.id.title_content);
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public static void setBackgroundColor(View titleBar, int color) {
        // This replaces any background drawable, including one set by setBackground.
        titleBar.setBackgroundColor(color);
    }

    /**
     * The bar's background from a drawable or colour resource.
     */
    public static void setBackground(View titleBar, int backgroundRes) {
        // This replaces a colour set by setBackgroundColor; whichever of the two is called last
        // wins.
        titleBar.setBackgroundResource(backgroundRes);
    }

    public static void setBackIcon(View titleBar, int iconRes) {
        ImageView back = (ImageView) titleBar.findViewById(R.id.title_turn_return);
        if (back != null) {
            back.setImageResource(iconRes);
        }
    }

    /**
     * The back button's own background, from a drawable or colour resource.
     */
    public static void setReturnBackground(View titleBar, int backgroundRes) {
        View back = titleBar.findViewById(R.id.title_turn_return);
        if (back != null) {
            back.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Tells {@code listener} when the back button is tapped.
     */
    public static void setClickListener(View titleBar, View.OnClickListener listener) {
        View back = titleBar.findViewById(R.id.title_turn_return);
        if (back != null) {
            // A null listener removes the current one. Only the back button gets the listener, not
            // the right-hand views.
            back.setOnClickListener(listener);
        }
    }

    /**
     * Puts the layout {@code layoutRes} in the bar's right-hand container, in place of what was
     * there, and shows it. Its views are then found through the bar.
     */
    public static void addRightLayout(Context context, View titleBar, int layoutRes) {
        ViewGroup right = (ViewGroup) titleBar.findViewById(R.id.title_right_layout);
        if (right == null) {
            return;
        }
        // Cleared first so that calling this again swaps the layout instead of stacking a second
        // one.
        right.removeAllViews();
        // attachToRoot is true, so the inflated views are added to the container and take their
        // layout params from it.
        LayoutInflater.from(context).inflate(layoutRes, right, true);
        // The container is shown only once it has content; the early return above leaves its
        // visibility unchanged.
        right.setVisibility(View.VISIBLE);
    }
}
