package com.sina.sinaraider.custom.anim;

import android.view.View;

/**
 * Shows an error hint view: it fades in, stays two seconds, then fades out and goes.
 */
public class ErrorHintAnimator {

    private static final long FADE_MILLIS = 200;
    private static final long SHOW_MILLIS = 2000;

    private final View view;
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    };

    public ErrorHintAnimator(View view) {
        this.view = view;
    }

    /** Shows the view again from the start, even while it is still showing. */
    public void start() {
        // Drops the fade-out from an earlier start, so the full two seconds count again from now.
        view.removeCallbacks(fadeOut);
        // Stops a fade still running before the alpha is reset.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_MILLIS);
        // The fade-out begins 2200 ms from now: 200 to fade in plus 2000 shown.
        view.postDelayed(fadeOut, FADE_MILLIS + SHOW_MILLIS);
    }
}
