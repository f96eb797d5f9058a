package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The exit button of the last guide page.
 */
class GuideExitClickListener implements View.OnClickListener {

	final GuideFragment fragment;

	GuideExitClickListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The same exit as dragging past the last page in GuidePageChangeListener.
		fragment.finishGuide();
	}
}
