/*
 * Holds the page-change callbacks for the record pager. All three have empty bodies, so selecting
 * or scrolling a page triggers nothing here.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

class RecordPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final RewardRecordFragment owner;

	RecordPageChangeListener(RewardRecordFragment onlinerollfragment) {
		owner = onlinerollfragment;
	}

	@Override
	public void onPageSelected(int i) {

	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
