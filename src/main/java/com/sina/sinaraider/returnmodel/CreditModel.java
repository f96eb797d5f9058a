package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The reward (experience) a question or an answer that was sent has earned.
 */
public class CreditModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string, not a number; parse it before doing any arithmetic.
	 */
	private String credit;

	public String getCredit() {
		return credit;
	}
}
