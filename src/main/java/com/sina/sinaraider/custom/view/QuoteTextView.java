package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a text whose part from an offset on is a quotation: that part is set in quote marks and a
 * quieter colour, the part before it (a prefix such as a status mark) as it is.
 */
public class QuoteTextView extends TextView {

    private static final int QUOTE_COLOR = 0xFF888888;

    public QuoteTextView(Context context) {
        super(context);
    }

    public QuoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuoteText(String text) {
        setQuoteText(text, 0);
    }

    /** quoteOffset: the length of the prefix that stays outside the quote. */
    public void setQuoteText(String text, int quoteOffset) {
        if (text == null) {
            setText("");
            return;
        }
        // The offset is clamped so substring never throws, e.g. "abc" with offset 9 quotes an
        // empty string after "abc".
        int offset = Math.max(0, Math.min(quoteOffset, text.length()));
        SpannableStringBuilder builder = new SpannableStringBuilder(text.substring(0, offset));
        // The colour starts after the prefix and covers both quote marks, e.g. "[x]hello" with
        // offset 3 gives [x]“hello”, coloured from 3 to 10.
        int start = builder.length();
        builder.append('\u201C').append(text.substring(offset)).append('\u201D');
        builder.setSpan(new ForegroundColorSpan(QUOTE_COLOR), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
