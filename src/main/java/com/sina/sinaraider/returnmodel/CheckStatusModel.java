package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The app's review status: while the app store reviews this version, review is true.
 */
public class CheckStatusModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False when never filled, so the app then reads as not in review.
	 */
	private boolean review;

	public boolean isReview() {
		return review;
	}
}
