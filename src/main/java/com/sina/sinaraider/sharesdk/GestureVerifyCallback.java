package com.sina.sinaraider.sharesdk;

/**
 * 手势密码状态的回调：whether the user has set a gesture (reward payment) password.
 */
public interface GestureVerifyCallback {

	/** A gesture password is set. */
	void onGestureEnabled();

	/** No gesture password is set yet. */
	void onGestureDisabled();

	/** The state could not be read. */
	void onError();
}
