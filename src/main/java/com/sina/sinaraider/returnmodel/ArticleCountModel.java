package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * How many raider articles a game or a category (absId) has now.
 */
public class ArticleCountModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	/**
	 * A primitive int, so an unfilled count reads 0.
	 */
	private int count;

	public String getAbsId() {
		return absId;
	}

	public int getCount() {
		return count;
	}
}
