/*
 * Runnable for the withdraw-settings action. It starts the gesture check with code 2001, which
 * navigateAfterGesture and RewardMessageHandler treat the same way as 2000, then logs
 * WITHDRAW_SETTING_CLICK.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

class WithdrawSettingRunnable implements Runnable {
	final RewardFragment rewardFragment;

	WithdrawSettingRunnable(RewardFragment rewardFragment) {
		this.rewardFragment = rewardFragment;
	}

	@Override
	public void run() {
		RewardFragment.requestGestureCheck(rewardFragment, 2001);
		StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(),
				StatConstants.WITHDRAW_SETTING_CLICK, "", null);
	}
}
