/*
 * Opens the screen of questions the other user follows. The fragment's userId is read when this
 * runs and is passed under the "uid" extra.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.OthersAttentionQuestionActivity;

class OpenAttentionQuestionsRunnable implements Runnable {

    final OtherUserFragment fragment;

    OpenAttentionQuestionsRunnable(OtherUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), OthersAttentionQuestionActivity.class);
        intent.putExtra("uid", fragment.userId);
        fragment.getActivity().startActivity(intent);
    }
}
