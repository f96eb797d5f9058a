package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An answer shown under a question in the question lists.
 */
public class AnswerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	/**
	 * A primitive int, so an unfilled count reads 0, like a real zero.
	 */
	private int agreeCount;

	public String getAbsId() {
		return absId;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}
}
