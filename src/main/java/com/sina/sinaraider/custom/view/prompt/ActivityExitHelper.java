/*
 * Shows a text tip as a coloured banner across the top of an activity's content frame and removes
 * it after the ViewConfig duration. show runs on the main thread, reposting itself when needed,
 * builds the TextView, adds it to the content frame and records the tip in a static list. hide,
 * run by the tip's delayed hider or by clear, cancels that timer, drops the tip from the list and
 * detaches its view.
 */
package com.sina.sinaraider.custom.view.prompt;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.sinaraider.custom.view.tip.ViewConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Tips laid at the top of an activity's content for a while, styled by a ViewConfig; a screen
 * clears the ones it still shows before it exits. Given a context that is no activity, a tip shows
 * as a toast.
 */
public class ActivityExitHelper {

    /**
     * The tips currently on screen: show adds each one after adding its view, hide removes it, and
     * clear scans it by context.
     */
    private static final List<ActivityExitHelper> showing = new ArrayList<ActivityExitHelper>();
    /**
     * One main-thread handler serves both the reposting of show and every tip's timeout.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final CharSequence text;
    private final ViewConfig config;
    private TextView tipView;
    /**
     * Each tip has its own hider, so removeCallbacks in hide cancels only this tip's timeout.
     */
    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private ActivityExitHelper(Context context, CharSequence text, ViewConfig config) {
        this.context = context;
        this.text = text;
        this.config = config;
    }

    public static ActivityExitHelper make(Context context, CharSequence text, ViewConfig config) {
        return new ActivityExitHelper(context, text, config);
    }

    /** Removes every tip still shown in activity. */
    public static void clear(Activity activity) {
        // Loops over a copy because hide removes from showing; looping over the list itself would
        // throw ConcurrentModificationException.
        for (ActivityExitHelper tip : new ArrayList<ActivityExitHelper>(showing)) {
            // Matched by identity with the context that was given to make.
            if (tip.context == activity) {
                tip.hide();
            }
        }
    }

    public void show() {
        // Views may only be touched on the main thread, so a call from another thread reposts
        // itself there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        // Used as milliseconds: postDelayed takes it so, and the toast fallback picks the long
        // length above 2000, so 3000 gives LENGTH_LONG.
        int duration = config.getDurationConfig().getDuration();
        View content = context instanceof Activity
                ? ((Activity) context).findViewById(android.R.id.content) : null;
        // Falls back to a toast when the context is no activity, its content is no FrameLayout, or
        // the activity is finishing; the cast is reached only when content is non-null, which
        // needs an activity.
        if (!(content instanceof FrameLayout) || ((Activity) context).isFinishing()) {
            Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            return;
        }
        tipView = new TextView(context);
        tipView.setText(text);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setGravity(Gravity.CENTER);
        // A padding of 0 or less falls back to 12 dp, 36 px at density 3.0.
        int padding = config.getPadding() > 0 ? config.getPadding()
                : (int) (12 * context.getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(config.getBackgroundColor());
        background.setCornerRadius(config.getCornerRadius());
        tipView.setBackground(background);
        ((FrameLayout) content).addView(tipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        showing.add(this);
        // The banner is taken down after duration milliseconds unless clear takes it down first.
        handler.postDelayed(hider, duration);
    }

    private void hide() {
        // Cancelling first means a tip hidden early by clear leaves no timeout queued on the
        // shared handler.
        handler.removeCallbacks(hider);
        showing.remove(this);
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        // Cleared so a second hide finds no view to remove.
        tipView = null;
    }
}
