/*
 * Callback handed to the confirmation dialog. It shows the fragment's loading dialog and then
 * sends the comment with the flag set to true.
 */
package com.sina.sinaraider.fragment;

class CommentSubmitCallback implements Runnable {
    final CommentClickListener owner;

    CommentSubmitCallback(CommentClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.owner.loadingDialog.show();
        owner.owner.sendComment(true);
    }
}
