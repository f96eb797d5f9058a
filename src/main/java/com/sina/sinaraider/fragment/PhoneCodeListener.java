/*
 * Handles verification-code replies for PhoneChangeFragment in the same way as the bind flow. The
 * progress dialog is closed, and a reply for the current phone number stores the seed and starts
 * the countdown for its valid time.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.CodeCallback;
import com.sina.sinaraider.sharesdk.CodeNumber;

class PhoneCodeListener implements CodeCallback {
    final PhoneChangeFragment owner;

    PhoneCodeListener(PhoneChangeFragment phonechangefragment) {
    	super();
        owner = phonechangefragment;
    }

    @Override
    public void onCodeNumber(String s, CodeNumber codenumber) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();
        int i = 0;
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
        // The error dialog appears only if the progress dialog was still showing, so a message
        // that arrives after it closed is dropped.
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
            owner.showErrorDialog(s1);
        }
    }
}
