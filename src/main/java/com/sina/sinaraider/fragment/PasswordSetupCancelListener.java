/*
 * Dialog button handler for RewardFragment whose click only dismisses the dialog. It changes
 * nothing else on the fragment.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class PasswordSetupCancelListener implements android.content.DialogInterface.OnClickListener {
	final RewardFragment rewardFragment;

	PasswordSetupCancelListener(RewardFragment rewardFragment) {
		this.rewardFragment = rewardFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
