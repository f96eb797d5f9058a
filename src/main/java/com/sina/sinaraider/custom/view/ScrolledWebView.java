package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView laid out at its content's full height inside a scrolling parent (a list header): it
 * never scrolls itself, its parent scrolls it.
 */
public class ScrolledWebView extends WebView {

    public ScrolledWebView(Context context) {
        this(context, null);
    }

    public ScrolledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, 0);
    }
}
