/*
 * Reacts to the three outcomes reported through GestureVerifyCallback for the payment held by the
 * fragment of ExpenditureCallbackImpl. Each outcome first closes that fragment's loading dialog.
 * When enabled, the payment goes to GestureVerifyActivity; when disabled, GestureSettingsOpener
 * runs; on error, a message dialog appears.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.GestureVerifyCallback;

class GestureCallback implements GestureVerifyCallback {
    final ExpenditureCallbackImpl expenditureCallbackImpl;

    GestureCallback(ExpenditureCallbackImpl expenditureCallbackImpl) {
        this.expenditureCallbackImpl = expenditureCallbackImpl;
    }

    @Override
    public void onGestureEnabled() {
        this.expenditureCallbackImpl.fragment.loadingDialog.dismiss();
        Intent intent = new Intent(this.expenditureCallbackImpl.fragment.getActivity(), GestureVerifyActivity.class);
        intent.putExtra("extra", this.expenditureCallbackImpl.fragment.payExtra);
        this.expenditureCallbackImpl.fragment.getActivity().startActivity(intent);
        // The current activity is finished after the next one is started, so it is removed from
        // the back stack.
        this.expenditureCallbackImpl.fragment.getActivity().finish();
    }

    @Override
    public void onGestureDisabled() {
        this.expenditureCallbackImpl.fragment.loadingDialog.dismiss();
        new GestureSettingsOpener(this, this.expenditureCallbackImpl.fragment.getActivity()).start();
    }

    @Override
    public void onError() {
        this.expenditureCallbackImpl.fragment.loadingDialog.dismiss();
        // No dialog is shown once the activity is gone or closing, since a dialog needs a live
        // window.
        if (this.expenditureCallbackImpl.fragment.getActivity() == null || this.expenditureCallbackImpl.fragment.getActivity().isFinishing()) {
            return;
        }
        new MessageDialog(this.expenditureCallbackImpl.fragment.getActivity()).setMessage("").show();
    }
}
