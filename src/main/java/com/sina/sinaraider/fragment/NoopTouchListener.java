/*
 * Touch listener on the search box that always returns false, so every touch falls through to the
 * box's default handling.
 */
package com.sina.sinaraider.fragment;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    NoopTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return false;
    }
}
