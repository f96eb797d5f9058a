/*
 * When run, sets the pull-to-refresh view of the fragment held by the given CollectResultCallback
 * into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class CollectAnswerRefreshRunnable implements Runnable
{
    final CollectResultCallback holder;

    CollectAnswerRefreshRunnable(CollectResultCallback gftg)
    {
        holder = gftg;
    }

    @Override
    public void run()
    {
        holder.fragment.pullRefreshView.setRefreshing();
    }
}
