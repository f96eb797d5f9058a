package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The phone number bound to the signed-in account (empty when none is).
 */
public class PhoneNumberModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null on an unset instance, not empty; a test for no phone must cover both.
	 */
	private String phone;

	public String getPhone() {
		return phone;
	}
}
