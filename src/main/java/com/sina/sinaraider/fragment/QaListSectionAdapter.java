/*
 * Section-header adapter built on BaseIndexedAdapter over a wrapped ListAdapter. It inflates one
 * header view per section and colours each header by its title: the qa_section_hot title gets the
 * hot background, and every other title gets the new one.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.support.R;

class QaListSectionAdapter
    extends BaseIndexedAdapter {
    final QaListFragment owner;

    @Override
    protected View createSectionView() {
        // Inflated with a null parent, so no container supplies layout params for the header root.
        return inflater.inflate(R.layout.qa_home_section_view, null);
    }

    @Override
    protected void bindSectionView(int i, String s, View view) {
        TextView textview = (TextView)view.findViewById(R.id.tv_section_hot);
        textview.setText(s);
        // Compared with the localized string on each bind, so this needs the fragment attached to
        // an activity.
        if (owner.getActivity().getString(R.string.qa_section_hot).equals(s)) {
            textview.setBackgroundResource(R.drawable.qa_section_hot_back);
        }else {
            textview.setBackgroundResource(R.drawable.qa_section_new_back);
        }
    }

    QaListSectionAdapter(QaListFragment qalistfragment, LayoutInflater layoutinflater, ListAdapter listadapter) {
        super(layoutinflater, listadapter);
        owner = qalistfragment;
    }
}
