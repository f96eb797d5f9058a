/*
 * Reads fragment.phoneNumber when it runs rather than when it is built, so it uses whatever
 * validatePhone stored last.
 */
package com.sina.sinaraider.fragment;

class SendCodeRunnable implements Runnable {

	final AuthorizeFragment fragment;

	SendCodeRunnable(AuthorizeFragment bFragment) {
		fragment = bFragment;
	}

	@Override
	public void run() {
		fragment.requestVerifyCode(fragment.phoneNumber);
	}
}
