package com.sina.sinaraider.fragment;

import android.widget.AbsListView;

import com.sina.sinaraider.usercredit.ListScrollHelper;

/**
 * Satisfies the scroll helper's callback contract while deliberately ignoring its scroll events.
 */
class NoOpScrollListener implements ListScrollHelper.ScrollCallback
{
    final RaiderBriefFragment fragment;

    NoOpScrollListener(final RaiderBriefFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollIdle()
    {
        // NO-OP
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // NO-OP
    }

    @Override
    public void onScrollChanged(int delta, int scrollY, boolean isInTouchingMode)
    {
        // NO-OP
    }
}
