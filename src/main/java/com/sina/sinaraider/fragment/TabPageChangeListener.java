/*
 * Reacts to tab selection in QaHomeFragment's indicator: positions 0 and 1 show the host's right
 * column view, position 2 hides it while keeping its space, and any other position leaves it
 * unchanged.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;

class TabPageChangeListener implements TabUnderlinePageIndicator.OnPageSelectedListener {
	final QaHomeFragment host;

	TabPageChangeListener(QaHomeFragment host) {
		this.host = host;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
			case 0:
				host.rightColumnView.setVisibility(View.VISIBLE);
				break;
			case 1:
				host.rightColumnView.setVisibility(View.VISIBLE);
				break;
			case 2:
				host.rightColumnView.setVisibility(View.INVISIBLE);
				break;
		}
	}
}
