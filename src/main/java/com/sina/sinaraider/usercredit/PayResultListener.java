package com.sina.sinaraider.usercredit;

/**
 * A tip's payment state changed.
 */
public interface PayResultListener {
	/**
	 * QaUIListenerRelay calls this from onDonateStateChanged with the changed extra.
	 */
	void onPayResult(PayExtra extra);
}
