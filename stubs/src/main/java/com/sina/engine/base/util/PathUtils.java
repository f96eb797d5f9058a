// Stand-in for the engine's path helper: folders under the app's files folder, made on demand.
package com.sina.engine.base.util;

import android.content.Context;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    /** The app's files folder. */
    public static File getDirectory(Context context) {
        File dir = context.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    /** A folder under the app's files folder, e.g. "/db". */
    public static File getDirectory(Context context, String sub) {
        File dir = new File(getDirectory(context), sub);
        dir.mkdirs();
        return dir;
    }
}
