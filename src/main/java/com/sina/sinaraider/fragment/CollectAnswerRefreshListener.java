/*
 * Forwards the collected answers list's pull gestures to MyCollectAnswerFragment.loadPage: pulling
 * down passes true and pulling up passes false.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class CollectAnswerRefreshListener implements OnRefreshListener2<ListView>
{
    final MyCollectAnswerFragment fragment;

    CollectAnswerRefreshListener(MyCollectAnswerFragment afg)
    {
        fragment = afg;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The flag is the only difference between the two gestures; loadPage decides what it
        // means.
        fragment.loadPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.loadPage(false);
    }
}
