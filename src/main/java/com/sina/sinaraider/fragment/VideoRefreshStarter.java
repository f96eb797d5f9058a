/*
 * Runnable that puts the video list back into refreshing; resultCallBack posts it to the main
 * thread when a failed task was an auto refresh.
 */
package com.sina.sinaraider.fragment;

class  VideoRefreshStarter implements Runnable
{

    final VideoListFragment fragment;

    VideoRefreshStarter(VideoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.pullListView.setRefreshing();
    }

}
