/*
 * Handles the positive button of PhoneBindFragment's exit confirmation; choosing it finishes the
 * activity with the slide-out animation.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ExitListener implements android.content.DialogInterface.OnClickListener {
    final PhoneBindFragment owner;

    ExitListener(PhoneBindFragment phonebindfragment) {
    	super();
        owner = phonebindfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.closeWithAnimation();
    }
}
