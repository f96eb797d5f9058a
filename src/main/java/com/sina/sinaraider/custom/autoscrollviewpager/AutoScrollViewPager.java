package com.sina.sinaraider.custom.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager (a banner) that turns its pages by itself every interval while auto scrolling runs,
 * forward (direction 1) or back (0). A touch holds it still until the finger lifts. With loop it
 * carries on from the other end after the last page, without it stays there; a slide count above 0
 * stops it after that many turns.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private static final long DEFAULT_INTERVAL = 3000;

    /**
     * Runs on the main looper, where setCurrentItem has to be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private int direction = RIGHT;
    private boolean loop = true;
    private int slideCount;
    private int slidesDone;
    private boolean autoScroll;
    private boolean heldByTouch;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            // While a finger is down the turn is skipped but the next check is still posted, so
            // scrolling resumes once the finger lifts.
            if (!heldByTouch) {
                scrollOnce();
                // Counts every attempt, including ones where scrollOnce had nothing to turn or
                // stayed at the end without loop.
                slidesDone++;
                // With slideCount 3, the third turn is the last and nothing more is posted until
                // startAutoScroll resets the count.
                if (slideCount > 0 && slidesDone >= slideCount) {
                    autoScroll = false;
                    return;
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** RIGHT (1) turns to the next page, LEFT (0) to the previous one. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Whether turning past the last page (or before the first) carries on at the other end. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** How many pages to turn each time auto scrolling starts; 0 keeps turning. */
    public void setSlideCount(int count) {
        slideCount = count;
    }

    /** Waits delay milliseconds before the next turn, then goes on every interval. */
    public void setDelay(int delay) {
        // Has no effect while auto scrolling is stopped.
        if (autoScroll) {
            handler.removeCallbacks(scroller);
            handler.postDelayed(scroller, delay);
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        slidesDone = 0;
        // Removes any posted scroller first, so only one chain of turns runs.
        handler.removeCallbacks(scroller);
        handler.postDelayed(scroller, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scroller);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to turn.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
        if (next < 0) {
            // With 5 pages, turning back from 0 goes to 4 with loop; without loop it stays on 0.
            next = loop ? count - 1 : 0;
        } else if (next >= count) {
            next = loop ? 0 : count - 1;
        }
        setCurrentItem(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            heldByTouch = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            heldByTouch = false;
        }
        // The touch still reaches the pager, so the user can swipe while turning is held.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further turns once detached. autoScroll keeps its value, and only startAutoScroll
        // or setDelay post again.
        handler.removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }
}
