/*
 * Holds one raider search hit. praiseCount and scanCount have setters, so the shown item can be
 * updated in place, for example praiseCount from 10 to 11, while id, titles and image stay
 * read-only.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A raider found by a search.
 */
public class SearchStrategyItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	private String gameTitle;
	private int praiseCount;
	private int scanCount;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getScanCount() {
		return scanCount;
	}

	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}
}
