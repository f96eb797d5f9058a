package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can behave like tabs: with scrolling or swiping turned off its pages change
 * only when a tab selects one, never by dragging.
 */
public class TabLikeViewPager extends ViewPager {

    private boolean scrollEnabled = true;
    private boolean swipeEnabled = true;

    public TabLikeViewPager(Context context) {
        super(context);
    }

    public TabLikeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the pages may be scrolled by touch at all. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** Whether a sideways swipe turns the page. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch moves the pages only while both flags are on. Otherwise the pager neither
        // intercepts nor handles touches, which go to the page's children.
        return scrollEnabled && swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only touch is refused; setCurrentItem still changes the page, which is how a tab selects
        // one.
        return scrollEnabled && swipeEnabled && super.onTouchEvent(ev);
    }
}
