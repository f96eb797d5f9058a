package com.sina.sinaraider.fragment;

import android.widget.AbsListView;

import com.sina.sinaraider.usercredit.ListScrollHelper;

/**
 * Satisfies the scroll helper's callback contract while deliberately ignoring refresh, scroll and
 * page events.
 */
class NoOpScrollListener implements ListScrollHelper.ScrollCallback
{
    final RaiderBriefFragment fragment;

    NoOpScrollListener(final RaiderBriefFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshed()
    {
        // NO-OP
    }

    @Override
    public void onScrollPosition(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // NO-OP
    }

    @Override
    public void onPageSelected(int position, int lastPosition, boolean fromScroll)
    {
        // NO-OP
    }
}
