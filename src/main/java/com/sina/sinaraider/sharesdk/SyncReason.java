package com.sina.sinaraider.sharesdk;

/**
 * 同步帐户信息的原因。The ordinal is sent to the server as the request type.
 */
public enum SyncReason {
	/** everything */
	ALL,
	/** nickname, head and background image */
	USER_INFO,
	/** cash, income and expenditure */
	DONATE_INFO,
	/** payout account, real name and QR code */
	PAY_ACCOUNT_INFO
}
