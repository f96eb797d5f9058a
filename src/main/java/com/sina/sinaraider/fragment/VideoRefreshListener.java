/*
 * Maps the video list's pull gestures onto VideoListFragment.requestData: pulling down reloads
 * from page 1, and pulling up asks for the next page.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class  VideoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    final VideoListFragment fragment;

    VideoRefreshListener(VideoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // If the last page came back short, requestData ends this pull-up without sending a
        // request.
        fragment.requestData(false);
    }
}
