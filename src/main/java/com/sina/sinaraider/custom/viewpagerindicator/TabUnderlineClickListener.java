/*
 * Click handler for TabUnderlinePageIndicator tabs: selects the tapped tab's page and, when it was
 * already current, notifies the page listener of a reselect.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.view.View;

class TabUnderlineClickListener implements View.OnClickListener {
	
	final TabUnderlinePageIndicator indicator;
	
	TabUnderlineClickListener(TabUnderlinePageIndicator indicator) {
		super();
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// The cast requires this listener to sit only on UnderlineTabView instances; any other
		// view throws ClassCastException.
		TabUnderlinePageIndicator.UnderlineTabView tabView = (TabUnderlinePageIndicator.UnderlineTabView)v;
		int oldSelected = indicator.pageController.getCurrentItem();
		int newSelected = tabView.getIndex();
        indicator.pageController.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.pageListener != null) {
            indicator.pageListener.onTabReselected(newSelected);
        }
    }
	
}
