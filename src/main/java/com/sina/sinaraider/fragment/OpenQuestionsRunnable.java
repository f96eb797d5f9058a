/*
 * Opens the other user's questions screen. The fragment's userId is read when this runs, not when
 * it is built, and is passed as the "uid" extra.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.OthersQuestionsActivity;

class OpenQuestionsRunnable implements Runnable {

    final OtherUserFragment fragment;

    OpenQuestionsRunnable(OtherUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), OthersQuestionsActivity.class);
        intent.putExtra("uid", fragment.userId);
        fragment.getActivity().startActivity(intent);
    }
}
