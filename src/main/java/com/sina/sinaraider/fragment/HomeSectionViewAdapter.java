/*
 * Section-header adapter for the home list. It inflates a header layout for each section view, and
 * when binding it sets the section text and shows the game-list title block only at position 0.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

class HomeSectionViewAdapter extends RaidersHomeFragment.PinnedSectionAdapter
{

    final RaidersHomeFragment  outer;

    HomeSectionViewAdapter(RaidersHomeFragment fragment,LayoutInflater layoutInflater, ListAdapter listAdapter)
    {
        // PinnedSectionAdapter is an inner class of RaidersHomeFragment, so its constructor needs
        // an enclosing instance, and fragment.super supplies it.
        fragment.super(layoutInflater,listAdapter);
        this.outer = fragment;
    }

    @Override
    protected View createSectionView()
    {
        return inflater.inflate(R.layout.raiders_home_section_view, null);
    }

    @Override
    protected void bindSectionView(int position, String text, View view)
    {
        View titleLayout = view.findViewById(R.id.ll_raiders_game_list_title);
        TextView titleView = (TextView) view.findViewById(R.id.listTextView);

        // Other positions hide the title block with GONE, so it takes no space there.
        if (position == 0)
        {
            titleLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            titleLayout.setVisibility(View.GONE);
        }

        titleView.setText(text);
    }

}
