package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView laid out as one scrolling row. Items differ in height with their text; the row
 * takes the height of its tallest item, the one with the longest text, which callers name with
 * setLongestItemPosition when new items come.
 */
public class HorizontalRecyclerView extends RecyclerView {

    private int longestItemPosition = -1;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Names the tallest item and lays the row out again for it. */
    public void setLongestItemPosition(int position) {
        longestItemPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ViewHolder longest = findViewHolderForPosition(longestItemPosition);
        if (longest != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            longest.itemView.measure(unspecified, unspecified);
            heightSpec = MeasureSpec.makeMeasureSpec(longest.itemView.getMeasuredHeight()
                    + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public int getLongestItemPosition() {
        return longestItemPosition;
    }
}
