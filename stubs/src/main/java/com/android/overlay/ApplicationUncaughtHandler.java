// Stand-in for the overlay framework's crash handler: it logs the crash, appends it to
// crash.log in the app's files folder, and then hands it to the handler it replaced.
package com.android.overlay;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class ApplicationUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public ApplicationUncaughtHandler(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Screens install a new handler each time they are created: keep the first one
        // replaced, not a chain of these.
        while (current instanceof ApplicationUncaughtHandler) {
            current = ((ApplicationUncaughtHandler) current).previous;
        }
        this.previous = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CRASH", "uncaught in " + thread.getName(), ex);
        if (context != null && context.getFilesDir() != null) {
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
                out.println(new Date() + " thread " + thread.getName());
                ex.printStackTrace(out);
            } catch (IOException ignored) {
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
