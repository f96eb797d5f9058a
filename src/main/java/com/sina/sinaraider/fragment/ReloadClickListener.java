/*
 * Click handler that asks RaiderDetailFragment to scroll to its anchor.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final RaiderDetailFragment owner;

	ReloadClickListener(RaiderDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.scrollToAnchor();
	}

}
