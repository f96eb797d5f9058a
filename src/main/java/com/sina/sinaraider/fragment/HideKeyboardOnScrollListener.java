/*
 * Hides the soft keyboard when the user starts dragging the history list, using the window token
 * of the activity's focused view.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {
    final SearchHistoryFragment fragment;

    HideKeyboardOnScrollListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, the start of a finger drag; the idle
        // and fling states do nothing.
        if (paramInt == 1) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Skipped when the activity has no focused view, as getCurrentFocus then returns null.
            android.view.View focusView = this.fragment.getActivity().getCurrentFocus();
            if (focusView != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
