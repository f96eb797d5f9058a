/*
 * One-shot global layout listener. After the first layout pass of QaDrawerFragment's root view it
 * unregisters itself and opens the drawer, so later layout passes don't reopen it.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

class QaDrawerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QaDrawerFragment owner;

    QaDrawerLayoutListener(QaDrawerFragment qadrawerfragment) {
        owner = qadrawerfragment;
    }

    @Override
    public void onGlobalLayout() {
        owner.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        owner.openDrawer();
    }
}
