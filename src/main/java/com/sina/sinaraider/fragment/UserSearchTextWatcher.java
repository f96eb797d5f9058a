/*
 * Text watcher for the user search box that stores the trimmed text from before and after each
 * edit on the fragment. When the trimmed text really changes, an empty query hides the list and
 * results, and any other query restarts the search from page 1.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class UserSearchTextWatcher implements TextWatcher {

    final SearchUserFragment2 fragment;
    
    UserSearchTextWatcher(SearchUserFragment2 fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stored before the edit so that onTextChanged can skip edits that only add or remove
        // surrounding spaces.
        this.fragment.previousKeyword = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.fragment.keyword2 = s.toString().trim();
        this.fragment.keyword = this.fragment.keyword2;

        // Typing a space after "ab" gives "ab" both before and after trimming, so no new search is
        // sent.
        if (!this.fragment.keyword2.equals(this.fragment.previousKeyword)) {

            if (TextUtils.isEmpty(this.fragment.keyword2)) {
                if (this.fragment.listView != null) {
                    this.fragment.listView.setVisibility(View.GONE);
                }
                this.fragment.hideResults();
                this.fragment.failHelper.setState(2);
            } else {
                // A new query starts over at page 1 before searchUsers runs.
                this.fragment.page = 1;
                if (this.fragment.listView != null) {
                    this.fragment.listView.setVisibility(View.VISIBLE);
                }
                this.fragment.searchUsers();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
