/*
 * Runnable that puts QuestionDetailFragment's refreshListView into the refreshing state, so a
 * refresh starts without the user pulling the list.
 */
package com.sina.sinaraider.fragment;

class QuestionDetailRefreshRunnable implements Runnable {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    QuestionDetailRefreshRunnable(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.setRefreshing();
    }
}
