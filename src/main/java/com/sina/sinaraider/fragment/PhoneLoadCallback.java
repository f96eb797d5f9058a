/*
 * Receives the current phone number from PhoneNumberLoader for PhoneChangeFragment. A non-empty
 * number is stored in the fragment and shown; an empty number or a failed load leaves the fragment
 * unchanged.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.PhoneNumberLoader;

class PhoneLoadCallback implements PhoneNumberLoader.Callback {
    final PhoneChangeFragment phoneChangeFragment;

    PhoneLoadCallback(PhoneChangeFragment phoneChangeFragment) {
        this.phoneChangeFragment = phoneChangeFragment;
    }

    @Override
    public void onPhoneNumberLoaded(TaskModel responder, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            this.phoneChangeFragment.phoneNumber = phoneNumber;
            this.phoneChangeFragment.phoneValue.setText(this.phoneChangeFragment.phoneNumber);
        }
    }

    @Override
    public void onLoadFailed(TaskModel responder) {
    }
}
