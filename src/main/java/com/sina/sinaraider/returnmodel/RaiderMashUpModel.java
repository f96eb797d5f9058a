/*
 * Holds a game's raider page and lets a newer copy be merged into an existing one through
 * objectUpdate, so one instance can be kept and refreshed. The merge keeps old reference values
 * where the newer copy has null, but always takes the newer copy's three primitive fields.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A game's raider page: the game, its classes and recommendations.
 */
public class RaiderMashUpModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameId;
	private String abstitle;
	private String absImage;
	private String buyAddress;
	private boolean hidenAction;
	private boolean attentioned;
	private int attentionCount;
	private List<String> packageURL;
	private List<RaiderClassifyModel> raidersClassList;
	private List<RaiderRecommendItemModel> recommendList;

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

	public boolean getAttentioned() {
		return attentioned;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public List<String> getPackageURL() {
		return packageURL;
	}

	public List<RaiderClassifyModel> getRaidersClassList() {
		return raidersClassList;
	}

	public List<RaiderRecommendItemModel> getRecommendList() {
		return recommendList;
	}

	/**
	 * Takes over every value the other model carries; values it lacks (null) keep what this one
	 * had.
	 */
	public void objectUpdate(RaiderMashUpModel other) {
		if (other == null) {
			return;
		}
		if (other.gameId != null) {
			gameId = other.gameId;
		}
		if (other.abstitle != null) {
			abstitle = other.abstitle;
		}
		if (other.absImage != null) {
			absImage = other.absImage;
		}
		if (other.buyAddress != null) {
			buyAddress = other.buyAddress;
		}
		// The primitives have no null to mark a missing value, so they are always overwritten: a
		// newer copy whose attentionCount is 0 sets the count to 0 even if this object held 12.
		hidenAction = other.hidenAction;
		attentioned = other.attentioned;
		attentionCount = other.attentionCount;
		// Lists are replaced, not merged item by item; this object then shares the other model's
		// list.
		if (other.packageURL != null) {
			packageURL = other.packageURL;
		}
		if (other.raidersClassList != null) {
			raidersClassList = other.raidersClassList;
		}
		if (other.recommendList != null) {
			recommendList = other.recommendList;
		}
	}
}
