/*
 * Pull-to-refresh listener for MashUpFragment's scroll view; pulling down calls the fragment's
 * requestData again for its current game id.
 */
package com.sina.sinaraider.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉时重新请求数据
 */
class MashUpRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{

    final MashUpFragment fragment;

    MashUpRefreshListener(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        this.fragment.requestData();
    }

    /**
     * Left empty, so only the pull-down gesture triggers a reload.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {

    }

}
