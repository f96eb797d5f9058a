/*
 * Blanks the pull-to-refresh texts on the fragment's web view whenever a pull comes from the start
 * or the end. The loading layout then shows no pull, release or last-updated label during that
 * gesture.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullEventListener implements PullToRefreshBase.OnPullEventListener<WebView> {
    final WebDetailFragment fragment;

    PullEventListener(WebDetailFragment webDetailFragment) {
        fragment = webDetailFragment;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<WebView> pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        // Both branches set the same three labels to empty strings. Any other mode skips both
        // branches and leaves the labels as they were.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            fragment.pullRefreshWebView.getLoadingLayoutProxy().setPullLabel("");
            fragment.pullRefreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
            fragment.pullRefreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            fragment.pullRefreshWebView.getLoadingLayoutProxy().setPullLabel("");
            fragment.pullRefreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
            fragment.pullRefreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        }
    }
}
