/*
 * Ends each pull-to-refresh on the fragment's web view at once. Both callbacks only call
 * onRefreshComplete, so the indicator resets and no reload is started here.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WebRefreshListener implements PullToRefreshBase.OnRefreshListener2<WebView> {
    final WebDetailFragment fragment;

    WebRefreshListener(WebDetailFragment webDetailFragment) {
        fragment = webDetailFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {
        fragment.pullRefreshWebView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {
        fragment.pullRefreshWebView.onRefreshComplete();
    }
}
