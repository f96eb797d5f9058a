/*
 * Pull-to-refresh listener for QaListFragment. A downward pull calls loadQaList(true) and an
 * upward pull calls loadQaList(false); the flag is the only difference between the two paths.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QaListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QaListFragment owner;

    QaListRefreshListener(QaListFragment qalistfragment) {
        owner = qalistfragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        owner.loadQaList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        owner.loadQaList(false);
    }
}
