/*
 * Replays a tapped history record: it puts the record's text into the search box, saves the box's
 * text as a new record in the background, and then runs a search for the record's text.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class HistoryItemClickListener implements View.OnClickListener {
    final SearchHistoryFragment.HistoryAdapter adapter;
    final SearchHistoryModel model;

    HistoryItemClickListener(SearchHistoryFragment.HistoryAdapter adapter, SearchHistoryModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View paramView) {
        this.adapter.fragment.parent.setSearchText(model.getRecordName());
        this.adapter.fragment.parent.saveSearchRecordAsync();
        this.adapter.fragment.parent.search(model.getRecordName());
    }
}
