package com.sina.sinaraider.fragment;

/**
 * Posted so the pull-to-refresh view enters its refreshing state on a later run of the queue.
 */
class RefreshRunnable10 implements Runnable
{
    final RaiderBriefFragment fragment;

    RefreshRunnable10(final RaiderBriefFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.refreshListView.setRefreshing();
    }
}
