/*
 * Runnable that, when run, puts the brief fragment's pull-to-refresh list into its refreshing
 * state.
 */
package com.sina.sinaraider.fragment;

class BriefRefreshRunnable implements Runnable
{
    final RaiderBriefFragment fragment;

    BriefRefreshRunnable(final RaiderBriefFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.refreshListView.setRefreshing();
    }
}
