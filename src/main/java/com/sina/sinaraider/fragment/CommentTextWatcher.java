/*
 * Keeps the comment send button in step with the input. After every edit it reads the fragment's
 * edit box: non-blank trimmed text colors the button as enabled and makes it clickable, and blank
 * text does the reverse.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.sina.sinaraider.support.R;

class CommentTextWatcher implements TextWatcher {

    final SendCommentFragment fragment;
    
    CommentTextWatcher(SendCommentFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the fragment's field instead of s and trims it, so input of only spaces counts as
        // empty and leaves the button disabled.
        String content = this.fragment.editText.getText().toString().trim();
        if (content.length() > 0) {
            this.fragment.sendButton.setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.comment_send_btn_enable_color));
            this.fragment.sendButton.setClickable(true);
        } else {
            this.fragment.sendButton.setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.comment_send_btn_disable_color));
            this.fragment.sendButton.setClickable(false);
        }
    }
}
