/*
 * Supplies section header views for the Q&A list, wrapping the row ListAdapter through
 * BaseIndexedAdapter. Each header shows its section title. Its background depends on whether that
 * title matches the owner's sectionTitle, ignoring case, so the owner must set sectionTitle before
 * any header is bound.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.support.R;

class QaSectionAdapter extends BaseIndexedAdapter {
	final QaTabItemFragment owner;

	QaSectionAdapter(QaTabItemFragment owner, LayoutInflater inflater, ListAdapter listAdapter) {
		super(inflater, listAdapter);
		this.owner = owner;
	}

	@Override
	protected View createSectionView() {
		return inflater.inflate(R.layout.qa_home_section_view, null);
	}

	@Override
	protected void bindSectionView(int position, String title, View v) {
		TextView sectionText = (TextView) v.findViewById(R.id.tv_section_hot);
		sectionText.setText(title);

		if (owner.sectionTitle.equalsIgnoreCase(title)) {
			sectionText.setBackgroundResource(R.drawable.qa_section_hot_back);
		} else {
			sectionText.setBackgroundResource(R.drawable.qa_section_new_back);
		}
	}
}
