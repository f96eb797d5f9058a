/*
 * Handles the IME action key on the phone field: Done validates both inputs and is consumed, while
 * Next validates only the phone and lets focus move on.
 */
package com.sina.sinaraider.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class HostEditorActionListener implements TextView.OnEditorActionListener {

	final AuthorizeFragment fragment;

	HostEditorActionListener(AuthorizeFragment bFragment) {
		fragment = bFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.validateInputs();
			result = true;
		} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
			fragment.validatePhone();
		}
		return result;
	}
}
