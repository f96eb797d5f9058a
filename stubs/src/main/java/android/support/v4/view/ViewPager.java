/*
 * Stand-in for the support library's ViewPager (android.support.v4.view), written for this app.
 * It shows the adapter's
 * page for the current item, keeping the pages next to it made as well; pages sit side by side,
 * one pager width apart, and the pager scrolls to the current one. A horizontal swipe of a quarter
 * page or more moves to the next or previous page. Its listener hears scrolls, selections and
 * scroll-state changes (OnPageChangeListener); a PageTransformer is told each page's position relative to the current one.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * This stub has no SCROLL_STATE_SETTLING, unlike the library: a drag ends straight back in
     * SCROLL_STATE_IDLE because the page jumps into place instead of animating.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    /** Listener of page changes; a listener overrides the callbacks it needs. */
    public interface OnPageChangeListener {
        /**
         * These are default methods here, unlike the library's interface, whose three callbacks
         * are abstract and must all be implemented.
         */
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageSelected(int position) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final class ItemInfo {
        final Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private static final Comparator<ItemInfo> BY_POSITION = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            return lhs.position - rhs.position;
        }
    };

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private PagerAdapter mAdapter;
    private DataSetObserver mObserver;
    private int mCurItem;
    /**
     * Fixed at one page on each side, unlike the library, where setOffscreenPageLimit can change
     * it; this stub has no such setter.
     */
    private final int mOffscreenPageLimit = 1;
    private boolean mFirstLayout = true;
    private boolean mInLayout;
    private OnPageChangeListener mListener;
    private PageTransformer mPageTransformer;
    private int mScrollState = SCROLL_STATE_IDLE;

    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            if (mObserver == null) {
                mObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }
                };
            }
            adapter.registerDataSetObserver(mObserver);
            if (!mFirstLayout) {
                populate();
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Unlike the library, which smooth-scrolls to the item once the first layout is done, this
     * always jumps straight to it.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * reverseDrawingOrder is ignored here, while the library uses it to draw the pages in reverse
     * order.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        transformPages();
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setCurrentItemInternal(int item, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = mCurItem != item;
        if (!always && !changed && !mItems.isEmpty()) {
            return;
        }
        mCurItem = item;
        if (mFirstLayout) {
            requestLayout();
        } else {
            populate();
            scrollTo(item * getClientWidth(), 0);
        }
        if (changed && mListener != null) {
            mListener.onPageSelected(item);
        }
        pageScrolled(getScrollX());
    }

    /** Makes the pages within the offscreen limit of the current item and lets the others go. */
    void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        for (ItemInfo ii : new ArrayList<ItemInfo>(mItems)) {
            if (ii.position < start || ii.position > end) {
                mItems.remove(ii);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        ItemInfo current = null;
        for (int position = start; position <= end; position++) {
            ItemInfo found = null;
            for (ItemInfo ii : mItems) {
                if (ii.position == position) {
                    found = ii;
                    break;
                }
            }
            if (found == null) {
                found = new ItemInfo(mAdapter.instantiateItem(this, position), position);
                mItems.add(found);
            }
            if (position == mCurItem) {
                current = found;
            }
        }
        Collections.sort(mItems, BY_POSITION);
        mAdapter.setPrimaryItem(this, mCurItem, current != null ? current.object : null);
        mAdapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        int count = mAdapter.getCount();
        int newCurItem = mCurItem;
        mAdapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<ItemInfo>(mItems)) {
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(ii);
                mAdapter.destroyItem(this, ii.position, ii.object);
                if (mCurItem == ii.position) {
                    newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurItem = newPos;
                }
                ii.position = newPos;
            }
        }
        mAdapter.finishUpdate(this);
        Collections.sort(mItems, BY_POSITION);
        mCurItem = Math.max(0, Math.min(newCurItem, Math.max(0, count - 1)));
        if (!mFirstLayout) {
            populate();
            scrollTo(mCurItem * getClientWidth(), 0);
        }
        requestLayout();
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mInLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        mInLayout = true;
        populate();
        mInLayout = false;
        int width = MeasureSpec.makeMeasureSpec(getClientWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(width, height);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = child.getVisibility() != GONE ? infoForChild(child) : null;
            if (ii != null) {
                int left = getPaddingLeft() + ii.position * pageWidth;
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (!mIsBeingDragged) {
            scrollTo(mCurItem * pageWidth, 0);
        }
        mFirstLayout = false;
        transformPages();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    private void transformPages() {
        int pageWidth = getClientWidth();
        if (mPageTransformer == null || pageWidth <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) pageWidth;
            mPageTransformer.transformPage(child, position);
        }
    }

    private void pageScrolled(int xpos) {
        int pageWidth = getClientWidth();
        if (mListener == null || pageWidth <= 0) {
            return;
        }
        int position = xpos / pageWidth;
        int offsetPixels = xpos - position * pageWidth;
        mListener.onPageScrolled(position, offsetPixels / (float) pageWidth, offsetPixels);
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }

    private void startDrag() {
        mIsBeingDragged = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void endDrag(boolean settle) {
        if (!mIsBeingDragged) {
            return;
        }
        mIsBeingDragged = false;
        int pageWidth = getClientWidth();
        int target = mCurItem;
        // Only the drag distance counts here, a quarter page each way (for a 1000-pixel page, more
        // than 250 pixels past the current page), whereas the library also weighs fling velocity
        // and animates the settle.
        if (settle && pageWidth > 0) {
            int moved = getScrollX() - mCurItem * pageWidth;
            if (moved > pageWidth / 4) {
                target = mCurItem + 1;
            } else if (moved < -pageWidth / 4) {
                target = mCurItem - 1;
            }
        }
        setScrollState(SCROLL_STATE_IDLE);
        setCurrentItemInternal(target, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (!mIsBeingDragged && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mLastX = ev.getX();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag();
                }
                if (mIsBeingDragged) {
                    int max = (mAdapter.getCount() - 1) * getClientWidth();
                    int scroll = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scroll, max)), 0);
                    pageScrolled(getScrollX());
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                endDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
            default:
                break;
        }
        return true;
    }
}
