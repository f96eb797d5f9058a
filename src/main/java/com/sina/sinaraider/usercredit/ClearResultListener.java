package com.sina.sinaraider.usercredit;

/**
 * The result of marking notices read.
 */
public interface ClearResultListener {
	void onClearSuccess(String account);

	void onClearFailure(String account);
}
