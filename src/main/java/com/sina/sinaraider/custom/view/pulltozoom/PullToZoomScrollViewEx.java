/*
 * Wraps its content in a vertical LinearLayout whose first row is a FrameLayout header holding the
 * zoom and header views; the addView overrides reroute every later child into that layout. While
 * scrolled to the top, a downward drag grows the header by half the drag distance instead of
 * scrolling, and on release a 200 ms animator returns it to its resting height.
 * onInterceptTouchEvent, onTouchEvent and the spring-back share the state lastY, zooming and the
 * running animator.
 */
package com.sina.sinaraider.custom.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sina.sinaraider.support.R;

/**
 * A scroll view whose top is a header over a zoom view (a picture): pulled down at its top, the
 * header grows and the picture with it; let go, it springs back. The header, zoom and content
 * layouts come from the scrollHeadView, scrollZoomView and scrollContentView attributes, or the
 * header is the first view declared inside it in a layout; the other declared views go below.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * The drag distance is divided by this, so a 100 px pull grows the header 50 px.
     */
    private static final float FRICTION = 2.0f;

    private final LinearLayout rootLayout;
    private final FrameLayout headerContainer;
    private boolean zoomEnabled = true;
    private int headerHeight;
    /**
     * -1 marks that the current gesture has no start point yet.
     */
    private float lastY = -1;
    private boolean zooming;
    private ValueAnimator springBack;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        rootLayout.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // super.addView skips the rerouting, so rootLayout is the ScrollView's single direct
        // child.
        super.addView(rootLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomScrollView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int zoomId = a.getResourceId(R.styleable.PullToZoomScrollView_scrollZoomView, 0);
        // The zoom view goes in first, so it fills the header beneath the header view.
        if (zoomId != 0) {
            headerContainer.addView(inflater.inflate(zoomId, headerContainer, false),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int headId = a.getResourceId(R.styleable.PullToZoomScrollView_scrollHeadView, 0);
        if (headId != 0) {
            headerContainer.addView(inflater.inflate(headId, headerContainer, false));
        }
        int contentId = a.getResourceId(R.styleable.PullToZoomScrollView_scrollContentView, 0);
        if (contentId != 0) {
            // The content view goes into rootLayout below the header.
            rootLayout.addView(inflater.inflate(contentId, rootLayout, false));
        }
        a.recycle();
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void addView(View child) {
        // Each overload funnels into the four-argument addView so every path is rerouted.
        addView(child, -1, generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    /** The first view declared inside this one in a layout is the header when none is given; the others go below it. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // rootLayout is null only while ScrollView's own constructor runs, and then a child goes
        // straight to the ScrollView. With no zoom or head attribute the header is empty, so the
        // first declared child becomes the header; with either given, declared children go below.
        if (rootLayout != null && headerContainer.getChildCount() == 0) {
            headerContainer.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (rootLayout != null && child != rootLayout) {
            // The params are wrapped as LinearLayout params so the vertical layout accepts the
            // child.
            rootLayout.addView(child, new LinearLayout.LayoutParams(params));
        } else {
            super.addView(child, index, params);
        }
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    /** The header's size at rest; a pull grows it from this height. */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams params) {
        // A WRAP_CONTENT or MATCH_PARENT height is negative, so onTouchEvent then measures the
        // header's real height at the first pull.
        headerHeight = params.height;
        headerContainer.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start here too, because the ScrollView may take a drag over from a child and
        // onTouchEvent then never sees the down event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zoomEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Falls back to the first move when neither method saw the down event.
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                // Zooms only at scroll 0 when pulling down, or while a zoom goes on; during a zoom
                // upward moves also pass here and shrink the header, the max(0, ...) stopping it
                // at rest, instead of scrolling.
                if (getScrollY() == 0 && (dy > 0 || zooming)) {
                    if (!zooming) {
                        zooming = true;
                        // Restarts the measure from where zooming begins, so the header does not
                        // jump by the distance dragged before it.
                        lastY = ev.getY();
                        dy = 0;
                        // A spring-back still running would fight the new pull, so it is
                        // cancelled.
                        if (springBack != null) {
                            springBack.cancel();
                        }
                        if (headerHeight <= 0) {
                            headerHeight = headerContainer.getHeight();
                        }
                    }
                    // With a resting height of 300 and dy 120 the header becomes 360; returning
                    // true keeps the ScrollView from scrolling this move.
                    setHeaderHeight(headerHeight + (int) Math.max(0, dy / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture takes a fresh start point.
                lastY = -1;
                if (zooming) {
                    zooming = false;
                    // Release animates the header back and consumes the up event so it does not
                    // reach the ScrollView.
                    springBackHeader();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Changes the header's existing params and sets them again, which asks for a new layout.
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    private void springBackHeader() {
        // Runs from the current height back to rest, for example 360 to 300 over 200 ms, setting
        // the height on each frame.
        springBack = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
        springBack.setDuration(200);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }
}
