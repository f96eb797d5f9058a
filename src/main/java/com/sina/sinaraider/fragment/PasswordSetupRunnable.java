/*
 * Runnable that starts RewardFragment's gesture check with code 2002, the password-settings branch
 * of navigateAfterGesture.
 */
package com.sina.sinaraider.fragment;

class PasswordSetupRunnable implements Runnable {
	final RewardFragment rewardFragment;

	PasswordSetupRunnable(RewardFragment rewardFragment) {
		this.rewardFragment = rewardFragment;
	}

	@Override
	public void run() {
		RewardFragment.requestGestureCheck(rewardFragment, 2002);
	}
}
