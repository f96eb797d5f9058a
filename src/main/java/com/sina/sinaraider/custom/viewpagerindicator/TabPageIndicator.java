package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles over a ViewPager: tapping a title turns to its page, the current page's
 * title is selected and scrolled to the middle of the row. With a tab count set, that many tabs
 * share the width evenly.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** Told when the tab of the page already shown is tapped again. */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /** Told whether the row rests at its left end (1), its right end (2) or between (0). */
    public interface OnScrollStateListener {
        void onScrollStateChanged(int state);
    }

    protected static final int SELECTED_COLOR = 0xFF2E8BE6;
    protected static final int NORMAL_COLOR = 0xFF666666;

    final LinearLayout tabLayout;
    ViewPager pageController;
    OnTabReselectedListener pageListener;
    OnScrollStateListener scrollStateListener;
    Runnable pendingScroller;
    int maxScrollX;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private int tabCount;
    private final View.OnClickListener tabClickListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = createTabLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabClickListener = createTabClickListener();
    }

    protected LinearLayout createTabLayout(Context context) {
        return new LinearLayout(context);
    }

    protected View.OnClickListener createTabClickListener() {
        return new TabClickListener(this);
    }

    protected Runnable createCenterScroller(View tab) {
        return new TabCenterScroller(this, tab);
    }

    protected TabView createTabView(Context context) {
        return new TabView(context);
    }

    public void setViewPager(ViewPager pager) {
        pageController = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** How many tabs share the row's width evenly; 0 lets each tab take its title's width. */
    public void setTabCount(int count) {
        tabCount = count;
        setFillViewport(count > 0);
        tabLayout.setLayoutParams(new LayoutParams(count > 0 ? LayoutParams.MATCH_PARENT
                : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    /** Makes one tab per page of the adapter, titled with its page title. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = pageController == null ? null : pageController.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TabView tab = createTabView(getContext());
            tab.index = i;
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(tabClickListener);
            LinearLayout.LayoutParams params = tabCount > 0
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabLayout.addView(tab, params);
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(pageController == null ? selectedIndex : pageController.getCurrentItem());
        requestLayout();
    }

    /** Selects the tab of item, turns the pager to it and scrolls the tab into the middle. */
    public void setCurrentItem(int item) {
        selectedIndex = item;
        if (pageController != null && pageController.getCurrentItem() != item) {
            pageController.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TabView tab = (TabView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            if (selected) {
                animateToTab(tab);
            }
        }
    }

    private void animateToTab(View tab) {
        if (pendingScroller != null) {
            removeCallbacks(pendingScroller);
        }
        pendingScroller = createCenterScroller(tab);
        post(pendingScroller);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a tab count set, each tab takes that share of the width; more tabs than that scroll.
        if (tabCount > 0) {
            int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / tabCount;
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                tabLayout.getChildAt(i).getLayoutParams().width = tabWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        maxScrollX = Math.max(0, tabLayout.getWidth() - getWidth());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pendingScroller != null) {
            removeCallbacks(pendingScroller);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** One tab: a title that knows its page. */
    public static class TabView extends TextView {
        int index;

        public TabView(Context context) {
            super(context);
            setTextSize(15);
            setSingleLine(true);
        }

        public int getIndex() {
            return index;
        }
    }
}
