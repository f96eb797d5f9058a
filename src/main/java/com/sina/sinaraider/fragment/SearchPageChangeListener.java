/*
 * Reacts to a tab swipe in the search result pager: the selected tab is refreshed and the host is
 * told the new source type.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final SearchResultFragment host;
	
	SearchPageChangeListener(SearchResultFragment _host) {
		host = _host;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With searchType 2, page position p maps to source type p+1, so position 0 gives 1; with
		// searchType 3 the position is used as is. An empty or all-space keyword skips the refresh
		// but still updates the source type.
		if (host.searchType == 2) {
			if (host.host.getKeyword() == null
					|| host.host.getKeyword().replace(" ", "").equals("")) {
				// 关键词为空时不刷新
			} else {
				host.refreshTab(position + 1, host.host.getKeyword(),
						host.host.getRelatedGameId(), false);
			}
			host.sourceType = position + 1;
			host.host.setSearchType(host.sourceType);
		} else if (host.searchType == 3) {
			if (host.host.getKeyword() == null
					|| host.host.getKeyword().replace(" ", "").equals("")) {
				// 关键词为空时不刷新
			} else {
				host.refreshTab(position, host.host.getKeyword(),
						host.host.getRelatedGameId(), false);
			}
			host.sourceType = position;
			host.host.setSearchType(host.sourceType);
		}
	}
}
