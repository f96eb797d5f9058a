/*
 * Keeps the pull, release and last-updated labels of the owner's pull-to-refresh view empty on
 * each pull event from either end, the same empty labels initWebView sets. It reads
 * owner.refreshWebView on every event, so initWebView must have set that field.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WebPullEventListener implements PullToRefreshBase.OnPullEventListener<WebView> {

	final ShareWebFragment owner;

	WebPullEventListener(ShareWebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<WebView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Any other mode leaves the labels untouched.
		if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
			owner.refreshWebView.getLoadingLayoutProxy().setPullLabel("");
			owner.refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
			owner.refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		} else if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
			owner.refreshWebView.getLoadingLayoutProxy().setPullLabel("");
			owner.refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
			owner.refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		}
	}

}
