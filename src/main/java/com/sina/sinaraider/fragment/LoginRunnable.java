/*
 * Stores the phone and code passed in when it is built, so later edits to the fields do not change
 * what login2 receives.
 */
package com.sina.sinaraider.fragment;

class LoginRunnable implements Runnable {

	final AuthorizeFragment fragment;
	final String phoneNumber;
	final String verifyCode;

	LoginRunnable(AuthorizeFragment bFragment, String pNum, String vCode) {
		fragment = bFragment;
		phoneNumber = pNum;
		verifyCode = vCode;
	}

	@Override
	public void run() {
		fragment.login2(phoneNumber, verifyCode);
	}
}
