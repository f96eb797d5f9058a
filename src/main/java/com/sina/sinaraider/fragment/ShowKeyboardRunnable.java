/*
 * Asks the input method manager, with no flags, to show the soft keyboard for the search box;
 * requestSearchFocus posts it with a delay after the box requests focus.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final SearchFragment fragment;

    ShowKeyboardRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.fragment.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.fragment.searchEdit, 0);
    }
}
