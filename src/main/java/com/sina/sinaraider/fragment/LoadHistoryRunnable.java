package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.SearchHistoryManager;

/**
 * Loads the saved history on a worker thread, then signals the main thread with message 0.
 */
class LoadHistoryRunnable implements Runnable {
    final SearchFragment fragment;

    LoadHistoryRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.history.clear();
        // The field is replaced by the manager's list, so the list cleared above is no longer
        // used.
        this.fragment.history = SearchHistoryManager.getInstance().getRecords();
        this.fragment.handler.sendEmptyMessage(0);
    }
}
