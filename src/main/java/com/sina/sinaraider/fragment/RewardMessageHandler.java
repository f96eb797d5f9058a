/*
 * Maps Handler messages 2000 and 2001 to RewardFragment's post-gesture navigation with the same
 * code, using whatever gestureVerified holds at that moment. Other codes are ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class RewardMessageHandler implements Handler.Callback {
	final RewardFragment rewardFragment;

	RewardMessageHandler(RewardFragment rewardFragment) {
		this.rewardFragment = rewardFragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 2000:
			RewardFragment.dispatchAfterGestureCheck(rewardFragment, 2000);
			break;
		case 2001:
			RewardFragment.dispatchAfterGestureCheck(rewardFragment, 2001);
			break;
		default:
			break;
		}
		return false;
	}
}
