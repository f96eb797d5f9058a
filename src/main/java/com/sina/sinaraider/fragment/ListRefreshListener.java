/*
 * Routes pull gestures: a pull from the top calls loadQuestions(true) to reload page 1, and a pull
 * from the bottom calls loadQuestions(false) for the next page, which stops at once when the last
 * page was partial.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AttentionQuestionsFragment fragment;

    ListRefreshListener(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadQuestions(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadQuestions(false);
    }
}
