/*
 * Runnable that starts an avatar upload: it shows the owner's loading dialog, then sends the saved
 * image path for the current account to AvatarRequestProcess, with an AvatarUploadCallback that
 * reports the outcome.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.request.process.AvatarRequestProcess;

class AvatarUploadTask implements Runnable {

	final UserInfoEditFragment owner;

	final String avatarPath;

	AvatarUploadTask(UserInfoEditFragment owner, String avatarUrl) {
		super();
		this.owner = owner;
		this.avatarPath = avatarUrl;
	}

	@Override
	public void run() {

		owner.loadingDialog.show();

		AvatarRequestProcess.modifyUserInfo(
				AccountManager.getInstance().getCurrentAccount(),
				1, null, avatarPath, new AvatarUploadCallback(this));

	}

}
