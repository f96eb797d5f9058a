/*
 * Runnable for the withdraw-cash action. It starts RewardFragment's gesture check with code 2000
 * and then logs the WITHDRAW_CASH_CLICK statistics event with the application context.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

class WithdrawCashRunnable implements Runnable {
	final RewardFragment rewardFragment;

	WithdrawCashRunnable(RewardFragment rewardFragment) {
		this.rewardFragment = rewardFragment;
	}

	@Override
	public void run() {
		RewardFragment.requestGestureCheck(rewardFragment, 2000);
		StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.WITHDRAW_CASH_CLICK, "", null);
	}
}
