/*
 * Pull-to-refresh listener for the web view that ends each pull at once with onRefreshComplete, in
 * either direction. Pulling shows the gesture but starts no reload.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareWebRefreshListener implements PullToRefreshBase.OnRefreshListener2<WebView> {

	final ShareWebFragment owner;

	ShareWebRefreshListener(ShareWebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		owner.refreshWebView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		owner.refreshWebView.onRefreshComplete();
	}

}
