/*
 * Handles the reply to a user-info save started by UserInfoSaveRunnable: a "200" result shows the
 * success message, requests a full account sync and refreshes the fragment, and any other result
 * shows the failure message.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.support.R;

class UserInfoSaveCallback implements ResultCallback {
	final UserInfoSaveRunnable owner;
	
	UserInfoSaveCallback(UserInfoSaveRunnable saveRunnable) {
		owner = saveRunnable;
	}


    @Override
    public void resultCallBack(TaskModel model) {
        try {
            if (String.valueOf(200).equalsIgnoreCase(model.getResult())) {
                new MessageDialog(owner.fragment.getHostActivity()).setMessage(
                        owner.fragment.getHostActivity().getResources().getString(R.string.userinfo_save_success)).show();
                AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
                owner.fragment.refreshAll();
            } else {
                new MessageDialog(owner.fragment.getHostActivity()).setMessage(
                        owner.fragment.getHostActivity().getResources().getString(R.string.userinfo_save_fail)).show();
            }
        } finally {
            // Dismissing in finally means a failure while showing a message dialog does not leave
            // the wait dialog up.
            if (owner.fragment.waitDialog != null) {
                owner.fragment.waitDialog.dismiss();
            }
        }

    }
}
