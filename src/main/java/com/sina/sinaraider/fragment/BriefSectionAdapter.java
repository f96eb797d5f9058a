/*
 * Wraps a list adapter in the indexed base adapter and supplies the view used for section headers,
 * inflated from the brief section layout.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.support.R;

class BriefSectionAdapter extends BaseIndexedAdapter
{
    final RaiderBriefFragment fragment;

    BriefSectionAdapter(final RaiderBriefFragment fragment, LayoutInflater inflater, ListAdapter wrapped)
    {
        super(inflater, wrapped);

        this.fragment = fragment;
    }

    @Override
    protected View createSectionView()
    {
        // Inflating with no parent means no layout params from a container are applied to the
        // section view.
        return inflater.inflate(R.layout.raider_brief_section_view, null);
    }
}
