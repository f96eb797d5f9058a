/*
 * Feeds EditorFragment's edit state. Android calls beforeTextChanged, then onTextChanged, then
 * afterTextChanged for each edit, so lastText, the change range and the count are all set before
 * applySpans runs on the edited text.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class EditorTextWatcher implements TextWatcher {
    final EditorFragment owner;

    EditorTextWatcher(EditorFragment editorfragment) {
    	super();
        owner = editorfragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.textLength = editable.length();
        owner.applySpans(editable, owner.textLength, owner.changeStart, owner.changeBefore, owner.changeCount);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        owner.lastText = charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // start, before and count describe the edit; for example, typing one letter at offset 5
        // gives 5, 0 and 1.
        owner.changeStart = i;
        owner.changeBefore = j;
        owner.changeCount = k;
        owner.currentText = charsequence.toString();
        if (!owner.currentText.equalsIgnoreCase(owner.lastText)){
        }
    }
}
