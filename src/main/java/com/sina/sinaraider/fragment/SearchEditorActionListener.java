/*
 * Turns the keyboard's search action into a saved record and a search. Any other case shows a
 * short prompt toast and clears the box. The event is always reported as consumed.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    final SearchFragment fragment;

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // Action 3 is EditorInfo.IME_ACTION_SEARCH. Text made only of spaces counts as empty, so "
        // " becomes "" and takes the else branch, as does every other action.
        if ((paramInt == 3) && (!TextUtils.isEmpty(this.fragment.searchEdit.getText().toString().replace(" ", "")))) {
            this.fragment.saveSearchRecordAsync();
            this.fragment.search(this.fragment.keyword);
            if (!TextUtils.isEmpty(this.fragment.keyword)) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    // The toggle passes SHOW_IMPLICIT as its show flag and HIDE_NOT_ALWAYS as its
                    // hide flag.
                    inputMethodManager.toggleSoftInput(1, 2);
                }
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            this.fragment.searchEdit.setText("");
        }
        return true;
    }
}
