package com.sina.sinaraider.fragment;

/**
 * Starts a pull-to-refresh programmatically for CollectResultCallback.
 */
class RefreshRunnable3 implements Runnable
{
    final CollectResultCallback holder;

    RefreshRunnable3(CollectResultCallback gftg)
    {
        holder = gftg;
    }

    @Override
    public void run()
    {
        holder.fragment.pullRefreshView.setRefreshing();
    }
}
