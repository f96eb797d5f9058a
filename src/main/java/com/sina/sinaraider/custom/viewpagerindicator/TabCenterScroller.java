/*
 * Runnable that smooth-scrolls a TabPageIndicator so the given tab view sits centred. It then
 * clears the indicator's pending scroller and tells its scroll-state listener whether the strip is
 * at the right end, the left end or in between.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.view.View;

/**
 * 中间滑动
 * 
 */
class TabCenterScroller implements Runnable {

	final TabPageIndicator indicator;
	final View view;

	TabCenterScroller(TabPageIndicator indicator, View view) {
		super();
		this.indicator = indicator;
		this.view = view;
	}

	@Override
	public void run() {
		// Example: left 400, indicator 300 wide, tab 100 wide gives 400 - 100 = 300.
		final int scrollPos = view.getLeft()
				- (indicator.getWidth() - view.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.pendingScroller = null;
		if (indicator.scrollStateListener != null) {
			if (scrollPos >= indicator.maxScrollX) { // 在最右端
				indicator.scrollStateListener
						.onScrollStateChanged(2);
			} else if (scrollPos <= 0) { // （已经）在最左端
				indicator.scrollStateListener
						.onScrollStateChanged(1);
			} else {
				indicator.scrollStateListener
						.onScrollStateChanged(0);
			}
		}
	}
}
