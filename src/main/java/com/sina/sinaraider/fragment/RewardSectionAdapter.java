/*
 * Supplies the section header views for the reward list. The base indexed adapter wraps the row
 * adapter, and each header is a freshly inflated view whose text is set to the section string it
 * is given.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.support.R;

class RewardSectionAdapter extends BaseIndexedAdapter {
	final RewardListFragment owner;

	RewardSectionAdapter(RewardListFragment owner, LayoutInflater layoutInflater,
			ListAdapter listAdapter) {
		super(layoutInflater, listAdapter);
		this.owner = owner;
	}

	@Override
	protected View createSectionView() {
		return inflater.inflate(R.layout.qa_attend_game_section_view, null);
	}

	@Override
	protected void bindSectionView(int position, String section, View view) {
		((TextView) view.findViewById(R.id.listTextView)).setText(section);
	}
}
