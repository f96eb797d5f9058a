/*
 * Pull-to-refresh listener for SearchUserFragment2. Both pulls call searchUsers(), but only the
 * downward pull resets paging first, so the fragment's paging state decides which results come
 * back.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchUserRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SearchUserFragment2 fragment;

    SearchUserRefreshListener(SearchUserFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.resetPaging();
        this.fragment.searchUsers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.searchUsers();
    }
}
