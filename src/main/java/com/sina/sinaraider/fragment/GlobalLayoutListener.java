/*
 * Once the root view of UserFragment has been laid out, gives the scroll view's header the width
 * and measured height of the top layout, then redraws both.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UserFragment fragment;

    GlobalLayoutListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {

        ViewTreeObserver v = fragment.rootView
                .getViewTreeObserver();

        // The listener is removed at once so it runs a single time, instead of measuring again on
        // every later layout pass.
        v.removeGlobalOnLayoutListener(this);

        // measure(0, 0) passes UNSPECIFIED specs, so the height becomes the layout's natural
        // content height, while the width is taken from its laid-out size.
        fragment.topLayout.measure(0, 0);

        int height =
                fragment.topLayout.getMeasuredHeight();

        int width = fragment.topLayout.getWidth();

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);

        fragment.scrollView.setHeaderLayoutParams(p);
        fragment.scrollView.invalidate();

        fragment.topLayout.invalidate();

    }

}
