/*
 * Task that asks UserManager to check the user's gesture state, passing a GestureCheckCallback
 * that reaches the same UserFragment through this runnable's fragment field.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.UserManager;

// check gesture task
class GestureCheckRunnable implements Runnable {

    final UserFragment fragment;

    GestureCheckRunnable(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UserManager
                .getInstance()
                .checkUserGestureState(
                        new GestureCheckCallback(this));
    }
}
