/*
 * Runnable that sets the fragment's refreshView refreshing, which starts a refresh from code.
 */
package com.sina.sinaraider.fragment;

class QaTabRefreshRunnable implements Runnable {
    final QaTabItemFragment2 fragment;

    QaTabRefreshRunnable(QaTabItemFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView.setRefreshing();
    }
}
