/*
 * Puts the fan list's pull view into its refreshing state; FansResultCallback posts it to the main
 * looper.
 */
package com.sina.sinaraider.fragment;

class FansRefreshRunnable implements Runnable {
    final FansResultCallback callback;

    FansRefreshRunnable(FansResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.refreshListView.setRefreshing();
    }
}
