package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A short message shown over the screen for a moment (a toast). Any context does, the
 * application's included; show() may be called from any thread.
 */
public class MessageDialog {

    private final Context context;
    private CharSequence message;
    private int duration = Toast.LENGTH_SHORT;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setMessage(int resId) {
        this.message = context.getText(resId);
        return this;
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public MessageDialog setMessage(int resId, int duration) {
        this.message = context.getText(resId);
        this.duration = duration;
        return this;
    }

    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Toast needs a looper thread, so calls from other threads are posted to the main
            // looper.
            Toast.makeText(context, message, duration).show();
        } else {
            // message and duration are read when the runnable runs, so setting them before it runs
            // changes what shows.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }
}
