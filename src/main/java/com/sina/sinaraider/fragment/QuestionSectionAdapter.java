/*
 * Indexed adapter that draws section headers over a wrapped list adapter for the question detail
 * list. It inflates a header layout and styles the header's label from the section name.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QuestionType;

class QuestionSectionAdapter extends BaseIndexedAdapter {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    QuestionSectionAdapter(com.sina.sinaraider.fragment.QuestionDetailFragment questiondetailfragment, LayoutInflater layoutinflater, ListAdapter listadapter) {
        super(layoutinflater, listadapter);
        fragment = questiondetailfragment;
    }

    @Override
    protected View createSectionView() {
        return inflater.inflate(R.layout.question_detail_section_view, null);
    }

    @Override
    protected void bindSectionView(int position, String section, View view) {
        TextView v = (TextView) view.findViewById(R.id.tv_section_hot);
        // A section named like the EMPTY question type, ignoring case, hides its label. INVISIBLE
        // rather than GONE keeps the header at the same size.
        if (QuestionType.EMPTY.name().equalsIgnoreCase(section)) {
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
            // Only the latest-answers section gets the new background. Every other named section
            // gets the hot background.
            if ("最新回答".equalsIgnoreCase(section)) {
                v.setBackgroundResource(R.drawable.qa_section_new_back);
            } else {
                v.setBackgroundResource(R.drawable.qa_section_hot_back);
            }
            v.setText(section);
        }
    }
}
