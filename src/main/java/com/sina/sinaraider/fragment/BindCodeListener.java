/*
 * Handles the verification-code reply for PhoneBindFragment. It closes the loading dialog and,
 * when the reply is for the number currently held, stores the seed and starts the button
 * countdown.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.CodeCallback;
import com.sina.sinaraider.sharesdk.CodeNumber;

class BindCodeListener implements CodeCallback {
    final PhoneBindFragment owner;

    BindCodeListener(PhoneBindFragment phonebindfragment) {
    	super();
        owner = phonebindfragment;
    }

    @Override
    public void onCodeNumber(String s, CodeNumber codenumber) {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing())
            owner.loadingDialog.dismiss();
        int i = 0;
        // A reply for a number the user has since changed is ignored, so i stays 0 and no
        // countdown starts.
        if (owner.phoneNumber != null && owner.phoneNumber.equalsIgnoreCase(s))
        {
            i = codenumber.getValidtime();
            owner.seed = codenumber.getSeed();
        }
        if (i > 0)
        {
            owner.countDownButton.startCountdown(i);
        }
    }

    @Override
    public void onCodeMessage(String s, String s1) {
    }
}
