/*
 * Pull-to-refresh listener for OthersAnswersFragment. A downward pull calls loadAnswers(true) and
 * an upward pull calls loadAnswers(false), so that one flag is all the fragment gets to tell the
 * two ends apart.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OthersAnswersRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OthersAnswersFragment fragment;

    OthersAnswersRefreshListener(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        fragment.loadAnswers(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        fragment.loadAnswers(false);
    }
}
