/*
 * Overlays a badge on a target view by moving the target into a new FrameLayout that takes its
 * slot, index and layout params, then adding the badge after it so it draws on top. The badge's
 * gravity and margins in that frame come from the position constant and the margins, applied by
 * applyLayout whenever either changes.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge laid over a corner or edge of a target view: the target is wrapped in a frame and
 * the badge sits on top of it. Hidden until show(). In dot mode it shows no text, only its
 * background as a small dot.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_CENTER_LEFT = 6;
    public static final int POSITION_CENTER_RIGHT = 7;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    private boolean dotMode;

    public BadgeView(Context context, View target) {
        super(context);
        // Starts gone; show() and hide() only switch visibility.
        setVisibility(GONE);
        setGravity(Gravity.CENTER);
        // This setTextSize overload takes scale-independent pixels, so the text is 10sp.
        setTextSize(10);
        setTextColor(0xFFFFFFFF);
        if (target != null) {
            wrap(target);
        }
    }

    private void wrap(View target) {
        ViewParent parent = target.getParent();
        FrameLayout frame = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target is removed first, since a view can have only one parent; the frame then
            // takes its slot with the target's old params, and the target fills the frame.
            group.removeView(target);
            group.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A target without a ViewGroup parent goes into the frame as it is, and the frame is
            // not attached to anything here.
            frame.addView(target);
        }
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // First point at which the badge has FrameLayout params, so the default top-right position
        // takes effect here.
        applyLayout();
    }

    /** One of the POSITION_ constants. */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayout();
    }

    /** Distance in pixels from the target's side edge and from its top or bottom edge. */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayout();
    }

    /** True shows a dot without text. */
    public void setDotMode(boolean dot) {
        dotMode = dot;
        if (dot) {
            // Clears text already shown; any text set later is blanked by setText below.
            setText("");
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // In dot mode every text is replaced by "", leaving only the background; turning dot mode
        // off does not bring old text back.
        super.setText(dotMode ? "" : text, type);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyLayout() {
        // Without a wrapped target the badge has no FrameLayout params, so position and margins
        // are only stored.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_CENTER_LEFT:
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case POSITION_CENTER_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            // Covers POSITION_TOP_RIGHT and any value outside the constants.
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // The same margins go on both sides and both ends, so they push the badge in from
        // whichever edges its gravity picks; margins 4 and 2 at top-right put it 4px from the
        // right and 2px from the top.
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        // Setting the params back makes the frame lay the badge out again.
        setLayoutParams(params);
    }
}
