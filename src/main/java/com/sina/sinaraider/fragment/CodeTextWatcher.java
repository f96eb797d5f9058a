/*
 * Keeps the code field's clear button and the login button in step with what has been typed into
 * either field.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CodeTextWatcher implements TextWatcher {

	final AuthorizeFragment fragment;

	CodeTextWatcher(AuthorizeFragment bFragment) {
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
		// Reads both fields from the fragment rather than from s. For example, once a code is
		// typed the login button is enabled only if the phone field is also non-empty, and
		// clearing the code disables it again.
		if (fragment.codeEdit.getText().length() > 0) {
			fragment.codeClearButton.setVisibility(View.VISIBLE);
			if (fragment.hostEdit.getText().length() > 0) {
				fragment.updateButton.setEnabled(true);
			} else {
				fragment.updateButton.setEnabled(false);
			}
		} else {
			fragment.codeClearButton.setVisibility(View.GONE);
			fragment.updateButton.setEnabled(false);
		}
	}
}
