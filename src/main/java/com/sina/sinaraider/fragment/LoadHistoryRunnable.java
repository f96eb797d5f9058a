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
        // The field is replaced by the manager's list; the shown list is changed only on the main
        // thread, by message 0.
        this.fragment.history = SearchHistoryManager.getInstance().getRecords();
        this.fragment.handler.sendEmptyMessage(0);
    }
}
