/*
 * Copies the list's scroll state into the fragment's atTop flag, which is false while the list is
 * idle and true while it scrolls or flings; scroll positions are ignored.
 */
package com.sina.sinaraider.fragment;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener
{
    final RaiderBriefFragment fragment;
    
    ListScrollListener(final RaiderBriefFragment inFragment)
    {
        this.fragment = inFragment;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // State 0 is AbsListView.SCROLL_STATE_IDLE.
        if (scrollState == 0)
        {
            this.fragment.atTop = false;
        }
        else
        {
            this.fragment.atTop = true;
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
