package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView shown at its content's full height inside a scrolling parent (a list header), which
 * does the scrolling: it shows no scroll bars and no over-scroll glow of its own.
 */
public class ScrolledWebView extends WebView {

    public ScrolledWebView(Context context) {
        this(context, null);
    }

    public ScrolledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent shows the movement, so this view's own scroll bars and edge glow are turned
        // off.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
