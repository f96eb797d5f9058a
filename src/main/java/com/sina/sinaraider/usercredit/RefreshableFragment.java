package com.sina.sinaraider.usercredit;

/**
 * The raider brief (the home's drawer) has loaded its data.
 */
public interface RefreshableFragment {
	/**
	 * Called after the drawer's data has finished loading.
	 */
	void onRefresh();
}
