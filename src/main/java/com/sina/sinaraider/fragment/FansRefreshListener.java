/*
 * Forwards the fan list's pull gestures to the fragment: pulling down reloads from page 1 and
 * replaces the rows, while pulling up asks for the page after the rows already held.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FansRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyFansFragment fragment;
    
    FansRefreshListener(MyFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadFansPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadFansPage(false);
    }
}
