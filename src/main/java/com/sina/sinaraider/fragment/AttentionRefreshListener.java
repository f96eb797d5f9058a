/*
 * Connects the home list's pull-to-refresh gestures to RaidersHomeFragment: pulling down calls
 * requestData(true), and pulling up does nothing.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class  AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    final RaidersHomeFragment fragment;

    AttentionRefreshListener(RaidersHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.requestData(true);
    }

    /**
     * Left empty, so a pull-up gesture on the home list starts no request.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {

    }
}
