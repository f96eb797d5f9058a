package com.sina.sinaraider.custom.view;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * The bold style the editor lays, with its colour and size spans, over newly typed text.
 */
public class EditorSpan extends StyleSpan {

    /**
     * Bold only; the colour and size come from the spans laid beside it.
     */
    public EditorSpan() {
        super(Typeface.BOLD);
    }
}
