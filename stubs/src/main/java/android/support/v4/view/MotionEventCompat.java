/*
 * Stand-in for the support library's MotionEventCompat (android.support.v4.view), written for this
 * app: the one call it makes, which the platform's MotionEvent answers itself.
 */
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
