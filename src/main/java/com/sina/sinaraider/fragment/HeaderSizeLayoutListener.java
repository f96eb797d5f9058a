/*
 * Sets the zoom scroll view's header to the measured size of the fragment's top layout, once, on
 * the first global layout after it is registered.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class HeaderSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OtherUserFragment fragment;

    HeaderSizeLayoutListener(OtherUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this a one-shot listener, so later layout passes do not resize
        // the header again.
        fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int height = 0;
        int width = 0;

        // Zero measure specs (UNSPECIFIED) give the layout's natural height; the width is the
        // already laid-out width.
        fragment.topLayout.measure(0, 0);
        height = fragment.topLayout.getMeasuredHeight();
        width = fragment.topLayout.getWidth();


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fragment.scrollView.setHeaderLayoutParams(layoutParams);

        fragment.scrollView.invalidate();
        fragment.topLayout.invalidate();
    }
}
