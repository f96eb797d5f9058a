/*
 * Saves one search text as a history record when run; saveSearchRecordAsync runs it on a new
 * thread.
 */
package com.sina.sinaraider.fragment;

class SaveRecordRunnable implements Runnable {
    final SearchFragment fragment;
    final String text;

    SaveRecordRunnable(SearchFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.saveRecord(text);
    }
}
