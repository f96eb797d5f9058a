package com.sina.sinaraider.sharesdk;

/**
 * 请求验证码的原因。The ordinal is sent to the server.
 */
public enum CodeReason {
	/** to log in with the phone number */
	LOGIN_ONLY,
	/** to bind a phone number to the account */
	ANY_PHONE_NUMBER,
	/** to confirm the phone number the account already has */
	SAVED_PHONE_NUMBER
}
