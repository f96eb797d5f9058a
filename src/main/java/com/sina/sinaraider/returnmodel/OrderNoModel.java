package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The order number the server gives a payment.
 */
public class OrderNoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter: an unset instance returns a null order number.
	 */
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}
}
