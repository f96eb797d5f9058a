/*
 * Wraps the question list adapter in BaseIndexedAdapter, inflating a section header view and
 * binding its title. A header whose title equals the fragment's hot section name, ignoring case,
 * gets the hot background; every other title gets the new background.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.support.R;

class SectionAdapter extends BaseIndexedAdapter {
    final QaTabItemFragment2 fragment;

    SectionAdapter(QaTabItemFragment2 fragment, LayoutInflater inflater, ListAdapter adapter) {
        super(inflater, adapter);
        this.fragment = fragment;
    }

    @Override
    protected View createSectionView() {
        return this.inflater.inflate(R.layout.qa_home_section_view, null);
    }

    @Override
    protected void bindSectionView(int position, String title, View v) {
        TextView tvSectionHot = (TextView) v.findViewById(R.id.tv_section_hot);
        tvSectionHot.setText(title);
        // hotSectionName is set in the fragment's initViews, which also creates this adapter, so
        // it is present when headers bind.
        if (this.fragment.hotSectionName.equalsIgnoreCase(title)) {
            tvSectionHot.setBackgroundResource(R.drawable.qa_section_hot_back);
        } else {
            tvSectionHot.setBackgroundResource(R.drawable.qa_section_new_back);
        }
    }
}
