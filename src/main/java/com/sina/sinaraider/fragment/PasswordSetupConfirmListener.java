/*
 * Dialog button handler that first dismisses the dialog. It then opens GestureSettingsActivity
 * from the RewardFragment's activity and passes the stored value as the intent's "to" extra.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sina.sinaraider.activity.GestureSettingsActivity;

class PasswordSetupConfirmListener implements android.content.DialogInterface.OnClickListener {
	final RewardFragment rewardFragment;
	/**
	 * Passed through unchanged as the "to" extra; GestureSettingsActivity decides what it means.
	 */
	final int to;

	PasswordSetupConfirmListener(RewardFragment rewardFragment, int to) {
		this.rewardFragment = rewardFragment;
		this.to = to;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		Intent intent = new Intent(rewardFragment.getActivity(), GestureSettingsActivity.class);
		intent.putExtra("to", to);
		rewardFragment.getActivity().startActivity(intent);
	}
}
