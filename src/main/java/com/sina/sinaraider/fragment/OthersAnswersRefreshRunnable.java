/*
 * Runnable that sets the fragment's refreshListView refreshing, which starts a refresh without the
 * user pulling.
 */
package com.sina.sinaraider.fragment;

class OthersAnswersRefreshRunnable implements Runnable {
    final OthersAnswersFragment fragment;

    OthersAnswersRefreshRunnable(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.setRefreshing();
    }
}
