/*
 * Stand-in for the support library's ContextCompat (android.support.v4.content), written for this
 * app: the one call it makes, on a platform where Context.getDrawable is always there.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
