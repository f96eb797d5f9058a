package com.sina.sinaraider.usercredit;

/**
 * The result of paying a tip from the cash balance.
 */
public interface PayWithCashListener {
	/**
	 * result true means the payment from the cash balance went through.
	 */
	void onPayWithCashResult(boolean result, String message);
}
