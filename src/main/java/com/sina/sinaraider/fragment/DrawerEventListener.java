/*
 * Relays the right-hand drawer's open and close events from HomeFragment's CustomDrawerLayout to
 * the fragment's DrawerStateListener, toggling touch interception on each change; slide and
 * state-change events are ignored.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerEventListener implements DrawerLayout.DrawerListener {

    final HomeFragment fragment;

    DrawerEventListener(HomeFragment hmf) {
        fragment = hmf;
    }

    @Override
    public void onDrawerSlide(View arg0, float arg1) {

    }

    @Override
    public void onDrawerOpened(View arg0) {
        // Interception is off while the drawer is open and goes back to true, the value initViews
        // sets, when it closes.
        fragment.drawerLayout.setInterceptTouch(false);
        if (null != fragment.listener) {
            fragment.listener.onDrawerOpened();
        }
    }

    @Override
    public void onDrawerClosed(View arg0) {
        fragment.drawerLayout.setInterceptTouch(true);
        if (null != fragment.listener) {
            fragment.listener.onDrawerClosed();
        }
    }

    @Override
    public void onDrawerStateChanged(int arg0) {

    }

}
