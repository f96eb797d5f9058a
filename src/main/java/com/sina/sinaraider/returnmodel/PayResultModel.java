package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The state of a payment (a PayResultState ordinal) and when it was paid.
 */
public class PayResultModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 on an unset instance reads as the first PayResultState constant.
	 */
	private int payResult;
	private String timestamp;

	public int getPayResult() {
		return payResult;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
