package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A recommendation on a game's raider page; type as in SingleGameRecommendModel.
 */
public class RaiderRecommendItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	/**
	 * Uses the same codes as SingleGameRecommendModel.type, from 0 activity to 5 raider.
	 */
	private int type;
	private String webUrl;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public int getType() {
		return type;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
