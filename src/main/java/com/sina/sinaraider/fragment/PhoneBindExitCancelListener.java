/*
 * Dialog button handler for PhoneBindFragment whose click only dismisses the dialog. Nothing else
 * on the fragment is touched.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class PhoneBindExitCancelListener implements android.content.DialogInterface.OnClickListener {
    final PhoneBindFragment owner;

    PhoneBindExitCancelListener(PhoneBindFragment phonebindfragment) {
    	super();
        owner = phonebindfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
