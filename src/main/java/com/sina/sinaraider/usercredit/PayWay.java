package com.sina.sinaraider.usercredit;

/**
 * How a tip is paid. The ordinal is what PayExtra and the server carry.
 */
public enum PayWay {
	/**
	 * PayExtra starts payWay at -1, which matches no value here.
	 */
	CASH, ALIPAY
}
