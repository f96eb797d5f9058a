package com.sina.sinaraider.custom.view.web;

import android.view.View;

/**
 * Watches a view (a web page's view) and reports each new height it is laid out with.
 */
public class WebListHolder implements View.OnLayoutChangeListener {

    protected final View view;
    /**
     * -1 matches no laid-out height, so the first layout pass is always reported.
     */
    private int lastHeight = -1;

    public WebListHolder(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(this);
        // This runs in the constructor, before a subclass's own fields are set. A view not yet
        // laid out waits for its first layout instead.
        if (view.getHeight() > 0) {
            lastHeight = view.getHeight();
            onHeightChanged(lastHeight);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        if (height != lastHeight) {
            lastHeight = height;
            onHeightChanged(height);
        }
    }

    /** Told each new height, in pixels. */
    protected void onHeightChanged(int height) {
    }
}
