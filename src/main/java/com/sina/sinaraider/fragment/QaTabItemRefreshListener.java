/*
 * Pull-to-refresh listener for QaTabItemFragment2. It calls requestData(true) on a downward pull
 * and requestData(false) on an upward one, and the fragment decides what each flag loads.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QaTabItemRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QaTabItemFragment2 fragment;

    QaTabItemRefreshListener(QaTabItemFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestData(false);
    }
}
