/*
 * Handles the result of the bind started by PhoneChangeFragment.submitPhoneChange. Both outcomes
 * first close the shared progress dialog. A success then shows a message dialog and finishes the
 * activity. A failure shows the server's message in the same dialog, or a fallback text when that
 * message is empty.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.BindRequestProcessor;

class SubmitCallback implements BindRequestProcessor.BindCallback {
    final PhoneChangeFragment phoneChangeFragment;

    SubmitCallback(PhoneChangeFragment phoneChangeFragment) {
        this.phoneChangeFragment = phoneChangeFragment;
    }

    @Override
    public void onBindSuccess(TaskModel responder) {
        if (this.phoneChangeFragment.progressDialog != null && this.phoneChangeFragment.progressDialog.isShowing()) {
            this.phoneChangeFragment.progressDialog.dismiss();
        }
        this.phoneChangeFragment.showErrorDialog("");
        this.phoneChangeFragment.getActivity().finish();
    }

    @Override
    public void onBindFailure(TaskModel responder) {
        if (this.phoneChangeFragment.progressDialog != null && this.phoneChangeFragment.progressDialog.isShowing()) {
            this.phoneChangeFragment.progressDialog.dismiss();
        }
        // TextUtils.isEmpty covers both a null and an empty message.
        if (!TextUtils.isEmpty(responder.getMessage())) {
            this.phoneChangeFragment.showErrorDialog(responder.getMessage());
        } else {
            this.phoneChangeFragment.showErrorDialog("");
        }
    }
}
