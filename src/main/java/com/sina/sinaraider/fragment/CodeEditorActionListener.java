/*
 * Handles the IME action key on the code field: Done validates both fields and hides the keyboard
 * only when they pass, while Next validates only the phone.
 */
package com.sina.sinaraider.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sina.sinaraider.usercredit.KeyboardHider;

class CodeEditorActionListener implements TextView.OnEditorActionListener {

	final AuthorizeFragment fragment;

	CodeEditorActionListener(AuthorizeFragment bFragment) {
		fragment = bFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (fragment.validateInputs()) {
				new KeyboardHider(
						fragment.getActivity()).run();
			}
			// Done is consumed; Next returns false, so the default focus move still happens.
			result = true;
		} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
			fragment.validatePhone();
		}
		return result;
	}
}
