/*
 * Extends the tab row by overriding its four factory hooks, so the row becomes an UnderlineLayout
 * that paints a line under the current tab. onPageScrolled and onPageSelected store the pager's
 * page and fraction in scrollPosition and scrollOffset and invalidate the row. The row's
 * dispatchDraw reads those two values to place the line between two tabs. After the base class has
 * handled a selection, a separate OnPageSelectedListener is told the position.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A TabPageIndicator that also draws a line under the current tab, sliding along as the pager
 * scrolls, and tells a listener of each page selected.
 */
public class TabUnderlinePageIndicator extends TabPageIndicator {

    /** Told the position of each page selected. */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private OnPageSelectedListener pageSelectedListener;
    /**
     * The page the pager shows at its left edge, read by UnderlineLayout when it draws.
     */
    private int scrollPosition;
    /**
     * How far, from 0 up to just under 1, the pager has moved from that page toward the next.
     */
    private float scrollOffset;

    public TabUnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public TabUnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These hooks run from the base constructor, before this class's own field initialisers, so
     * they must not read this class's fields.
     */
    @Override
    protected LinearLayout createTabLayout(Context context) {
        return new UnderlineLayout(context);
    }

    @Override
    protected View.OnClickListener createTabClickListener() {
        return new TabUnderlineClickListener(this);
    }

    @Override
    protected Runnable createCenterScroller(View tab) {
        return new TabUnderlineCenterScroller(this, tab);
    }

    @Override
    protected TabView createTabView(Context context) {
        return new UnderlineTabView(context);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        // The row, not this scroll view, draws the line, so the row is what must be redrawn.
        tabLayout.invalidate();
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        scrollPosition = position;
        // A zero offset puts the line wholly under the selected tab.
        scrollOffset = 0;
        tabLayout.invalidate();
        super.onPageSelected(position);
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(position);
        }
    }

    /** One tab of the underlined row. */
    public static class UnderlineTabView extends TabView {
        public UnderlineTabView(Context context) {
            super(context);
        }
    }

    /** The row of tabs, drawing the line under the current one. */
    private class UnderlineLayout extends LinearLayout {
        private final Paint paint = new Paint();
        private final int lineHeight;

        UnderlineLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(SELECTED_COLOR);
            // The line is 2dp tall and drawn along the row's bottom edge.
            lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children draw first, so the line lies on top of the tabs.
            super.dispatchDraw(canvas);
            View tab = getChildAt(scrollPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(scrollPosition + 1);
            // Slides both edges toward the next tab by the offset: a tab at 0..100 and the next at
            // 100..250 with offset 0.4 give a line from 40 to 160.
            if (next != null && scrollOffset > 0) {
                left += (next.getLeft() - left) * scrollOffset;
                right += (next.getRight() - right) * scrollOffset;
            }
            canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
        }
    }
}
