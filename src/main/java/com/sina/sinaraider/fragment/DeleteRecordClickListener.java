/*
 * Handles a tap on one history row's delete button by running that record's deletion on a new
 * background thread instead of the main thread.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class DeleteRecordClickListener implements View.OnClickListener {
    final SearchHistoryFragment.HistoryAdapter adapter;
    final SearchHistoryModel model;

    DeleteRecordClickListener(SearchHistoryFragment.HistoryAdapter adapter, SearchHistoryModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View paramView) {
        new Thread(new DeleteRecordRunnable(this)).start();
    }
}
