package com.sina.sinaraider.usercredit;

/**
 * The order number for a tip, or result false.
 */
public interface OrderCallback {
	/**
	 * orderNo is meaningful only when result is true.
	 */
	void onOrderNoReceived(boolean result, String uid, int type, String mark, String orderNo);
}
