package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.sinaraider.sharesdk.GestureVerifyCallback;

/**
 * Carries a target code through UserManager's gesture check. On either gesture outcome it records
 * the result in gestureVerified and asks RewardFragment to navigate; on error it only closes the
 * loading dialog and shows a short toast.
 */
class GestureStateCallback implements GestureVerifyCallback {
	final RewardFragment rewardFragment;
	final int to;

	GestureStateCallback(RewardFragment rewardFragment, int to) {
		this.rewardFragment = rewardFragment;
		this.to = to;
	}

	@Override
	public void onGestureEnabled() {
		// Must be set before dispatching, because navigateAfterGesture branches on this flag.
		rewardFragment.gestureVerified = true;
		RewardFragment.dispatchAfterGestureCheck(rewardFragment, to);
	}

	@Override
	public void onGestureDisabled() {
		rewardFragment.gestureVerified = false;
		RewardFragment.dispatchAfterGestureCheck(rewardFragment, to);
	}

	@Override
	public void onError() {
		if (rewardFragment.loadingDialog != null && rewardFragment.loadingDialog.isShowing()) {
			rewardFragment.loadingDialog.dismiss();
		}
		Toast.makeText(rewardFragment.getActivity(), "请的网络有些问题！请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
