/*
 * Receives the phone-bind outcome for PhoneBindFragment. Both paths close the loading dialog and
 * show a message, but only success ends the flow.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.BindRequestProcessor;

class BindResultListener implements BindRequestProcessor.BindCallback {
    final PhoneBindFragment owner;

    BindResultListener(PhoneBindFragment phonebindfragment) {
    	super();
        owner = phonebindfragment;
    }

    @Override
    public void onBindSuccess(TaskModel taskmodel) {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing())
            owner.loadingDialog.dismiss();
        String s = "";
        owner.showMessage(s);
        // On success, finishFlow chooses the next screen from the launch extras and finishes the
        // host activity.
        owner.finishFlow();
    }

    @Override
    public void onBindFailure(TaskModel taskmodel) {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing())
            owner.loadingDialog.dismiss();
        // Failure leaves the page open so the user can retry, and the server's message is used
        // when it has text.
        if (!TextUtils.isEmpty(taskmodel.getMessage()))
            owner.showMessage(taskmodel.getMessage());
        else
            owner.showMessage("");
    }
}
