package com.sina.sinaraider.sharesdk;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the share pager in SharePopupWindow; the indicator follows the pager by itself,
 * so nothing more is done on a change.
 */
class SharePageChangeListener implements ViewPager.OnPageChangeListener {

	final SharePopupWindow popup;

	SharePageChangeListener(SharePopupWindow popup) {
		this.popup = popup;
	}

	/**
	 * Empty on purpose: the indicator follows the pager, and the interface needs all three
	 * callbacks.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
