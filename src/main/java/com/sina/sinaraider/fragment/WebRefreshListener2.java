package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WebRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<WebView> {

	final ShareWebFragment owner;

	WebRefreshListener2(ShareWebFragment owner) {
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
