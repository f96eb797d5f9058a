package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A DrawerLayout that can also be opened by a sideways swipe over its content: while swiping is
 * enabled and it intercepts touches, a swipe from the drawer's side toward the middle opens the
 * drawer. A view can be kept out (its touches are never taken), and the drawer leaves a margin of
 * content beside it.
 */
public class CustomDrawerLayout extends DrawerLayout {

    private boolean swipeEnabled;
    private boolean interceptTouch;
    private int noInterceptViewId = View.NO_ID;
    private int minDrawerMargin;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking;

    public CustomDrawerLayout(Context context) {
        this(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether a swipe over the content opens the drawer. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Whether this layout takes touches from its content to watch for the opening swipe. */
    public void setInterceptTouch(boolean intercept) {
        interceptTouch = intercept;
    }

    /** Touches on this view (and inside it) are left to it. */
    public void setNoInterceptViewId(int viewId) {
        noInterceptViewId = viewId;
    }

    /** The width of content, in pixels, that stays beside an open drawer. */
    public void setMinDrawerMargin(int margin) {
        minDrawerMargin = margin;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only clamps when a margin is set and there is room. At width 1080 with margin 200,
        // drawers wider than 880 are measured again at exactly 880 with their own height.
        int maxDrawerWidth = getMeasuredWidth() - minDrawerMargin;
        if (minDrawerMargin <= 0 || maxDrawerWidth <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content children have no drawer gravity and keep their measured size.
            if (drawerGravity(child) != 0 && child.getMeasuredWidth() > maxDrawerWidth) {
                child.measure(MeasureSpec.makeMeasureSpec(maxDrawerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    private int drawerGravity(View child) {
        int gravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
        // Unspecified gravity marks a content child, not a drawer.
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        // START and END are resolved to LEFT or RIGHT for the current layout direction.
        int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return edge == Gravity.LEFT || edge == Gravity.RIGHT ? edge : 0;
    }

    private boolean anyDrawerOpen() {
        for (int i = 0; i < getChildCount(); i++) {
            int edge = drawerGravity(getChildAt(i));
            if (edge != 0 && isDrawerOpen(edge)) {
                return true;
            }
        }
        return false;
    }

    private boolean inNoInterceptView(float x, float y) {
        if (noInterceptViewId == View.NO_ID) {
            return false;
        }
        View view = findViewById(noInterceptViewId);
        // A hidden or missing view blocks nothing.
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        // Maps the view's bounds into this layout's coordinates, the ones touch events use.
        offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swipe opening is off or a drawer is open, DrawerLayout handles the touch alone and
        // any tracked gesture is dropped.
        if (!interceptTouch || !swipeEnabled || anyDrawerOpen()) {
            tracking = false;
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A gesture that starts in the excluded view is never tracked, even if it moves
                // out of it.
                tracking = !inNoInterceptView(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && openBySwipe(ev)) {
                    tracking = false;
                    // Returning true takes the gesture from the content, which gets a cancel
                    // event.
                    return true;
                }
                break;
            // Up, cancel or a second pointer ends the gesture.
            default:
                tracking = false;
                break;
        }
        // Every event still reaches DrawerLayout, so its own edge drags keep working.
        return super.onInterceptTouchEvent(ev);
    }

    /** Opens the drawer the swipe pulls in; true when it did. */
    private boolean openBySwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // The swipe must pass the touch slop and be more sideways than vertical. With slop 16, dx
        // 20 and dy 10 opens; dx 20 and dy 25 does not.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        // A leftward swipe (dx < 0) pulls in the right drawer; a rightward swipe pulls in the left
        // one.
        int edge = dx < 0 ? Gravity.RIGHT : Gravity.LEFT;
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerGravity(getChildAt(i)) == edge) {
                openDrawer(edge);
                return true;
            }
        }
        // With no drawer on that side, tracking goes on and later moves are checked again.
        return false;
    }
}
