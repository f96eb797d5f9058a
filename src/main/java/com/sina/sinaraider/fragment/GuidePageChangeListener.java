package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the guide's current page, and finishes the guide when the user drags on past the last
 * page (the only way out where the exit button is hidden).
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideFragment fragment;
	/** a drag started and has not moved to another page */
	boolean dragging;

	GuidePageChangeListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Stored on the fragment so the idle check below can spot the last page.
		fragment.currentPage = position;
		// The drag moved to another page.
		dragging = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling changes nothing here, so only a drag followed by idle is checked. Example: with
		// 4 pages, a drag that settles back on page 3 ends the guide.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// A drag that ends without selecting a page did not move: past the last page, that is the exit.
			if (dragging && fragment.currentPage == fragment.pageViews.size() - 1) {
				fragment.finishGuide();
			}
			dragging = false;
		}
	}
}
