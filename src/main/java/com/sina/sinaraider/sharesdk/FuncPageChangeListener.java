package com.sina.sinaraider.sharesdk;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the function pager in SharePopupWindow; the indicator follows the pager by
 * itself, so nothing more is done on a change.
 */
class FuncPageChangeListener implements ViewPager.OnPageChangeListener {

	final SharePopupWindow popup;

	FuncPageChangeListener(SharePopupWindow popup) {
		this.popup = popup;
	}

	/**
	 * Empty on purpose: the indicator tracks the pager, and the interface requires all three
	 * callbacks.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
