/*
 * Checks the typed comment and then branches on login state. A logged-in user gets a confirmation
 * dialog whose callback submits the comment; anyone else is sent to login.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.Toast;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.AttentionActionDialog;

class CommentClickListener implements View.OnClickListener {
    final SendCommentFragment owner;

    CommentClickListener(SendCommentFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.editText != null) {
            // The text is trimmed first, so input made only of spaces counts as empty. A trimmed
            // length of 201 or more is rejected.
            String content = owner.editText.getText().toString().trim();
            if (content == null || content.length() == 0) {
                Toast.makeText(owner.getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (content.length() > 200) {
                owner.loadingDialog.dismiss();
                Toast.makeText(owner.getActivity(), "评论不能超过200个字哦~",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // When there is no edit text, validation is skipped but the login check still runs. A user
        // who logs in here must click again, because nothing in this method resumes the send.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(owner.getActivity());
        } else {
            new AttentionActionDialog(owner.getActivity(), new CommentSubmitCallback(this));
        }
    }
}
