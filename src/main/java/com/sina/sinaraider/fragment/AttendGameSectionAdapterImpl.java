/*
 * Supplies the section headers for the unattended games list: each header is inflated from its own
 * layout and shows the section text.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

 class AttendGameSectionAdapterImpl extends AttendGameFragment.AttendGameSectionAdapter {
	final AttendGameFragment fragment;
	AttendGameSectionAdapterImpl(final AttendGameFragment fragment, LayoutInflater inflater, ListAdapter adapter) {
		// The qualified super call supplies the enclosing fragment that the inner superclass
		// needs.
		fragment.super(inflater, adapter);
		this.fragment = fragment;
	}
	@Override
	protected View createSectionView() {
	   return inflater.inflate(R.layout.qa_attend_game_section_view, null);
	}
	@Override
	protected void bindSectionView(int pos, String text, View view) {
	    TextView textView = (TextView)view.findViewById(R.id.listTextView);
	    textView.setText(text);
	}
}
