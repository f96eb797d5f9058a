/*
 * Shows the clear icon only while the box has text and drives searches as the user types. Each
 * change whose trimmed text differs from the trimmed text before it leads to one of two paths.
 * When the box is now empty it returns to the history view and reloads it; otherwise it runs a
 * search.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        if (this.fragment.searchEdit.getText().length() > 0) {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.fragment.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        this.fragment.lastText = paramCharSequence.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        this.fragment.keyword = paramCharSequence.toString().trim();
        // Edits that only add or remove surrounding spaces, such as "abc" to "abc ", compare equal
        // after trimming and do nothing.
        if (!this.fragment.keyword.equals(this.fragment.lastText)) {
            if (TextUtils.isEmpty(this.fragment.keyword)) {
                this.fragment.hideResultFragment();
                this.fragment.showHistoryFragment();
                this.fragment.loadHistory();
            } else {
                this.fragment.hideHistoryFragment();
                this.fragment.search(this.fragment.keyword);
            }
        }
    }
}
