/*
 * Mirror of CodeTextWatcher for the phone field: it toggles that field's clear button and enables
 * the login button only when both fields hold text.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class HostTextWatcher implements TextWatcher {

	final AuthorizeFragment fragment;

	HostTextWatcher(AuthorizeFragment bFragment) {
		fragment = bFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (fragment.hostEdit.getText().length() > 0) {
			fragment.hostClearButton.setVisibility(View.VISIBLE);
			if (fragment.codeEdit.getText().length() > 0) {
				fragment.updateButton.setEnabled(true);
			} else {
				fragment.updateButton.setEnabled(false);
			}
		} else {
			fragment.hostClearButton.setVisibility(View.GONE);
			fragment.updateButton.setEnabled(false);
		}
	}
}
