package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.sina.sinaraider.support.R;

/**
 * The "send code" button of a phone login: once a code is sent it counts the seconds down until
 * another may be asked for, disabled meanwhile, then shows its label again.
 */
public class CodeButton extends Button {

    private CharSequence label;
    private CountDownTimer timer;

    public CodeButton(Context context) {
        this(context, null);
    }

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text the layout gave is the label until setLabel replaces it.
        label = getText();
    }

    /** The text shown while not counting; an empty label keeps the one the layout gave. */
    public void setLabel(String text) {
        if (!TextUtils.isEmpty(text)) {
            label = text;
        }
        // While counting, the countdown text is kept; the new label shows when the count ends.
        if (timer == null) {
            setText(label);
        }
    }

    /** Disables the button and counts down from seconds, showing the seconds left. */
    public void startCountdown(int seconds) {
        // Cancels any running count first, so only one timer ever runs and a restart begins from
        // seconds.
        resetCountDown();
        onCountingChanged(true);
        // Shown at once, before the timer's first tick.
        setText(getContext().getString(R.string.code_button_countdown, seconds));
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.code_button_countdown,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                // Cleared before the label is set, so setLabel and resetCountDown treat the count
                // as over.
                timer = null;
                setText(label);
                onCountingChanged(false);
            }
        };
        timer.start();
    }

    /** Stops a running countdown and enables the button with its label. */
    public void resetCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(label);
        // Also enables the button when no timer was running.
        onCountingChanged(false);
    }

    /** Enables the button unless it counts down; subclasses also restyle it. */
    protected void onCountingChanged(boolean counting) {
        // Subclasses that override this must keep enabling and disabling the button, or call
        // super.
        setEnabled(!counting);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks on a view that has left the window. The label and enabled state are not
        // restored here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
