/*
 * Click handler for TabPageIndicator tabs: switches the page controller to the tapped tab's index
 * and reports a reselect when that tab was already current.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	
	final TabPageIndicator indicator;
	
	TabClickListener(TabPageIndicator indicator) {
		super();
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		TabPageIndicator.TabView tabView = (TabPageIndicator.TabView)v;
		// Read before setCurrentItem; read afterwards, it would always equal the new index.
		int oldSelected = indicator.pageController.getCurrentItem();
		int newSelected = tabView.getIndex();
        indicator.pageController.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.pageListener != null) {
            indicator.pageListener.onTabReselected(newSelected);
        }
    }
	
}
