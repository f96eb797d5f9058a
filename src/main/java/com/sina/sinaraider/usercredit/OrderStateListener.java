package com.sina.sinaraider.usercredit;

/**
 * The state of a tip's order as the server reports it.
 */
public interface OrderStateListener {
	/**
	 * Success carries the order's details; failure carries only its number.
	 */
	void onOrderStateReceivedSuccess(String orderNo, PayExtra extra);

	void onOrderStateReceivedFailure(String orderNo);
}
