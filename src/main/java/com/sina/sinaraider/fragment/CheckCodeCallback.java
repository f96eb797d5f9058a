/*
 * Handles the reply to PhoneChangeFragment.verifyOldPhone. It closes the progress dialog and saves
 * the returned seed on the fragment. On a passing check it either submits the new number or moves
 * the page to the new-number step, as the fragment's changingPhone flag decides.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.VerifyPhoneCodeReturnModel;

class CheckCodeCallback implements com.sina.engine.base.request.callback.ResultCallback {
    final PhoneChangeFragment phoneChangeFragment;

    CheckCodeCallback(PhoneChangeFragment phoneChangeFragment) {
        this.phoneChangeFragment = phoneChangeFragment;
    }

    @Override
    public void resultCallBack(TaskModel responder) {
        if (this.phoneChangeFragment.progressDialog != null && this.phoneChangeFragment.progressDialog.isShowing()) {
            this.phoneChangeFragment.progressDialog.dismiss();
        }
        if (responder.getReturnModel() != null) {
            VerifyPhoneCodeReturnModel returnBean = (VerifyPhoneCodeReturnModel) responder.getReturnModel();

            int resultValue = returnBean.getCheckResult();
            // Saved before the result is tested, so a failed check still updates the seed that
            // later requests send.
            this.phoneChangeFragment.seed = returnBean.getSeed();

            // Only 1 and 0 are handled; any other result just leaves the progress dialog closed.
            if (resultValue == 1) {

                if (this.phoneChangeFragment.changingPhone) {
                    this.phoneChangeFragment.submitPhoneChange();
                } else {
                    this.phoneChangeFragment.switchToNewPhone();
                }

            } else if (resultValue == 0) {
                this.phoneChangeFragment.showErrorDialog("");
            }
        } else {
            this.phoneChangeFragment.showErrorDialog("");
        }
    }
}
