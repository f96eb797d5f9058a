package com.sina.sinaraider.usercredit;

/**
 * Whether a tip may be paid at once or needs the gesture check first (over the configured range).
 */
public interface ExpenditureCallback {
	void onCheckGesture(Money expenditure);

	void onGotoPay(Money expenditure);
}
