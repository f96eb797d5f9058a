package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * Whether a phone code was right (checkResult) and the seed for the next step.
 */
public class VerifyPhoneCodeReturnModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int checkResult;
	/**
	 * Read together with checkResult. The seed is meant for the step after a right code.
	 */
	private String seed;

	public int getCheckResult() {
		return checkResult;
	}

	public String getSeed() {
		return seed;
	}
}
