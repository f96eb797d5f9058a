/*
 * Web list holder that, after the base handling, stores each new measured height of the web
 * content in RaiderDetailFragment.webMeasuredHeight and logs it.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.custom.view.web.WebListHolder;

class WebMeasureHolder extends WebListHolder {
	final RaiderDetailFragment owner;

	WebMeasureHolder(RaiderDetailFragment fragment, View view) {
		super(view);
		owner = fragment;
	}

	@Override
	protected void onHeightChanged(final int height) {
		super.onHeightChanged(height);
		owner.webMeasuredHeight = height;
		LogUtils.d("RDF",
				"---------" + "  resetWebList  " + "webmeasuredheight: "
						+ owner.webMeasuredHeight);
	}
}
