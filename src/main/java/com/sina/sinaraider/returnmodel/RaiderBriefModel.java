/*
 * A game's brief page: the game id, title, image, a buy address, a hide flag and two row lists.
 * Only the game id can be set; the rest is read-only.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A game's brief page: the game, its recommendations and its raider classes.
 */
public class RaiderBriefModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameId;
	private String abstitle;
	private String absImage;
	private String buyAddress;
	/**
	 * Read through getHidenAction and stays false unless received.
	 */
	private boolean hidenAction;
	/**
	 * Both lists are returned as the objects held and are null if never received.
	 */
	private List<RaiderBriefItem> recommendList;
	private List<RaiderBriefItem> raidersClassList;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public String getBuyAddress() {
		return buyAddress;
	}

	public boolean getHidenAction() {
		return hidenAction;
	}

	public List<RaiderBriefItem> getRecommendList() {
		return recommendList;
	}

	public List<RaiderBriefItem> getRaidersClassList() {
		return raidersClassList;
	}
}
