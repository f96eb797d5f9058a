/*
 * Shows one ImageView per adapter page in a centred row and keeps the current page's icon in the
 * selected state. setViewPager makes this view the pager's listener and builds the icons.
 * notifyDataSetChanged rebuilds them whenever the page count or icon style changes. Page changes
 * come from the pager through onPageSelected into setCurrentItem, and every pager callback is
 * passed on to the listener set here.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of small icons, one per page of a ViewPager, the current page's icon selected. Icons come
 * from the adapter when it is an IconPageProvider, else from the indicator style (a theme
 * attribute naming a drawable), else plain dots.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Gets every pager callback after this view; it is needed because setViewPager takes the
     * pager's single listener slot.
     */
    private ViewPager.OnPageChangeListener listener;
    private int styleAttr;
    private int selectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already on the pager, so other code should register through
        // this class's setOnPageChangeListener instead.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** styleAttr: a theme attribute naming the drawable of the icons. */
    public void setIndicatorStyle(int styleAttr) {
        this.styleAttr = styleAttr;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // A 4dp margin on each side of every icon; at density 2 that is 8px, so neighbours sit
        // 16px apart.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            // An IconPageProvider adapter takes priority over the style drawable.
            if (adapter instanceof IconPageProvider) {
                icon.setImageResource(((IconPageProvider) adapter).getIconResId(i));
            } else {
                icon.setImageDrawable(styleDrawable());
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            addView(icon, params);
        }
        // Keeps the saved index inside the new page range: going from 5 pages to 3 with index 4
        // gives 2, and zero pages gives 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        // With a pager attached, the pager's page wins over the saved index.
        setCurrentItem(viewPager == null ? selectedIndex : viewPager.getCurrentItem());
    }

    private Drawable styleDrawable() {
        if (styleAttr != 0) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] {styleAttr});
            Drawable drawable = a.getDrawable(0);
            // A TypedArray must be recycled once read; a null drawable falls through to the plain
            // dots.
            a.recycle();
            if (drawable != null) {
                return drawable;
            }
        }
        // The state order matters: the empty state set matches every state, so it must come after
        // the selected entry or the blue dot would never show.
        StateListDrawable dots = new StateListDrawable();
        dots.addState(new int[] {android.R.attr.state_selected}, dot(0xFF2E8BE6));
        dots.addState(new int[0], dot(0xFFCCCCCC));
        return dots;
    }

    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        dot.setSize(size, size);
        return dot;
    }

    /** Selects the icon of item and turns the pager to it. */
    public void setCurrentItem(int item) {
        selectedIndex = item;
        // The pager is moved only when it is on another page, so a call coming from onPageSelected
        // does not set the pager again.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // An item outside the icon range leaves no icon selected.
            getChildAt(i).setSelected(i == item);
        }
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
}
