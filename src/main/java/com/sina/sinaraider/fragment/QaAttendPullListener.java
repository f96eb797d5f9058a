/*
 * Pull-to-refresh listener for a ListView that forwards gestures to a QuestionDetailFragment.
 * Pulling down calls requestDetail(true) and pulling up calls requestQuestionList(false); the
 * owner is the only state it keeps.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QaAttendPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QuestionDetailFragment owner;

    QaAttendPullListener(QuestionDetailFragment questiondetailfragment) {
        owner = questiondetailfragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        owner.requestDetail(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        owner.requestQuestionList(false);
    }
}
