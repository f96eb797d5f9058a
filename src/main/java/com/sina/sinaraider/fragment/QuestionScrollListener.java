/*
 * Hides the soft keyboard as soon as the user starts dragging the question list, taking it from
 * whichever view in the activity holds focus.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class QuestionScrollListener implements AbsListView.OnScrollListener {

	final SearchQuestionFragment fragment;

	QuestionScrollListener(SearchQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the start of a finger drag reacts; fling and idle states leave the keyboard as it
		// is.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// nothing focused means no keyboard to hide
			if (fragment.getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Scroll positions are not needed; only the state change above is used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
