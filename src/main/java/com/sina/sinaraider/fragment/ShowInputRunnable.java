/*
 * Opens the soft keyboard for the given edit field when run, getting the input service from the
 * field's own context. SearchUserFragment2 posts it 600 ms after focusing its search field.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowInputRunnable implements Runnable {

    final SearchUserFragment2 fragment;

    final EditText editText;

    ShowInputRunnable(SearchUserFragment2 fragment, EditText editText){
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager manager = ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.showSoftInput(editText, 0);
    }
}
