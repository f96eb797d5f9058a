/*
 * Handles the server reply to a payout-account save started by WithdrawAccountFragment: on success
 * it refreshes the cached account info, shows a tip and closes the page with RESULT_OK; on failure
 * it only shows a tip.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;

/**
 * 修改账号的结果返回和处理
 */
class AccountSetCallback implements ResultCallback {

    final WithdrawAccountFragment fragment;

    AccountSetCallback(WithdrawAccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Success needs a result equal to "200" (case ignored) and a non-null return model; a 200
        // with no model counts as failure.
        if (String.valueOf(200).equalsIgnoreCase(
                        taskModel.getResult())
                && taskModel.getReturnModel() != null) {

            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.PAY_ACCOUNT_INFO);
            fragment.showTip("设置成功！");
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.finishPage();
        } else {
            fragment.showTip("设置失败！");
        }

        // Runs after either branch, so the loading dialog closes whatever the outcome.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }
}
