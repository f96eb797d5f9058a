/*
 * Draws a coloured bar one page-share wide whose left edge follows the pager's page and fraction.
 * setViewPager takes the pager's listener slot and schedules fadeRunnable. While fading is set,
 * each onPageScrolled restores full alpha, pushes the fadeRunnable back by fadeDelay and redraws.
 * onPageSelected snaps the bar to a whole page.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the current page's share of the width, following the pager as it scrolls. It fades
 * out once the pager rests and shows again when it moves.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int FADE_FRAME_MS = 30;
    private static final int FADE_LENGTH_MS = 400;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When false, scrolling neither restores the alpha nor reschedules fadeRunnable.
     */
    boolean fading = true;
    /** Alpha taken off per 30 ms frame, so the line fades out in about 400 ms. */
    int fadeStep = 0xFF / (FADE_LENGTH_MS / FADE_FRAME_MS);
    /**
     * Milliseconds from the last scroll to the run of fadeRunnable.
     */
    private final int fadeDelay = 300;
    private ViewPager viewPager;
    private int currentPage;
    private float positionOffset;
    private final Runnable fadeRunnable = new UnderlineFadeRunnable(this);

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E8BE6);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        postDelayed(fadeRunnable, fadeDelay);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // Splits the padded width by the page count: width 400, side padding 20 and 4 pages give
        // 90 each, and page 1 at offset 0.5 puts the bar at 155..245.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = position;
        positionOffset = offset;
        if (fading) {
            // Removing the pending run first keeps only one queued and restarts its delay from
            // this scroll.
            removeCallbacks(fadeRunnable);
            paint.setAlpha(0xFF);
            postDelayed(fadeRunnable, fadeDelay);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
