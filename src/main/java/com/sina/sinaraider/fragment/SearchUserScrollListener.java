/*
 * Scroll listener for the user search list that hides the soft keyboard when a touch scroll
 * begins. It looks up the focused view through the fragment's activity on every state change, so
 * the fragment must be attached whenever the list is scrolled. Only state changes are handled;
 * per-frame scroll positions are ignored.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class SearchUserScrollListener implements AbsListView.OnScrollListener {

    final SearchUserFragment2 fragment;

    SearchUserScrollListener(SearchUserFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch-scrolling hides the keyboard; flinging does not. getCurrentFocus() returns null
        // when nothing has focus, in which case nothing is done.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && fragment.getActivity().getCurrentFocus() != null) {// TOUCH_SCROLL状态为1，FLING状态为2
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Left empty: this listener only reacts to scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
