/*
 * Shows the fragment's wait dialog, then sends the stored payload as a user-info change for the
 * current account; UserInfoSaveCallback reports the outcome and dismisses the dialog.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.request.process.AvatarRequestProcess;

class UserInfoSaveRunnable implements Runnable {
	
	final UserFragment fragment;
	final String payload;
	UserInfoSaveRunnable(UserFragment fragment, String save) {
		this.fragment = fragment;
		payload = save;
	}


    @Override
    public void run() {
        fragment.waitDialog.show();
        AvatarRequestProcess.modifyUserInfo(AccountManager.getInstance().getCurrentAccount(), 1, null,
                payload, new UserInfoSaveCallback(UserInfoSaveRunnable.this));
    }
}
