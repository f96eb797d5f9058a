/*
 * Keeps QaDrawerFragment's touch interception in step with its drawer. Interception is turned off
 * while the drawer is open and back on when it closes. Closing also finishes the host activity if
 * the fragment is still attached.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class QaDrawerStateListener implements DrawerLayout.DrawerListener {
    final QaDrawerFragment owner;

    @Override
    public void onDrawerOpened(View view) {
        owner.drawerLayout.setInterceptTouch(false);
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }

    @Override
    public void onDrawerClosed(View view) {
        owner.drawerLayout.setInterceptTouch(true);
        if (owner.getActivity() != null) {
            owner.getActivity().finish();
        }
    }

    @Override
    public void onDrawerSlide(View view, float f) {
    }

    QaDrawerStateListener(QaDrawerFragment qadrawerfragment) {
        owner = qadrawerfragment;
    }
}
