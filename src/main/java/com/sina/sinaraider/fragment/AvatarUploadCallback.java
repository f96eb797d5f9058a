/*
 * Reacts to the avatar upload result: it always dismisses the owner fragment's loading dialog,
 * then shows a success or failure message, and on success asks AccountInfoManager to re-request
 * the current account's user info.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.support.R;

class AvatarUploadCallback implements ResultCallback {

	final AvatarUploadTask task;

	AvatarUploadCallback(AvatarUploadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void resultCallBack(TaskModel model) {
		if (task.owner.loadingDialog != null)
			task.owner.loadingDialog.dismiss();
		// Success is only a result equal to the text "200"; any other value, including null, takes
		// the failure branch.
		if (String.valueOf(200).equalsIgnoreCase(
				model.getResult()) ) {
			new MessageDialog(task.owner.getActivity()).setMessage(
					task.owner.getActivity().getResources().getString(
							R.string.userinfo_save_success)).show();
			AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(
					SyncReason.USER_INFO);
		} else {
			new MessageDialog(task.owner.getActivity()).setMessage(
					task.owner.getActivity().getResources().getString(
							R.string.userinfo_save_fail)).show();
		}
	}

}
