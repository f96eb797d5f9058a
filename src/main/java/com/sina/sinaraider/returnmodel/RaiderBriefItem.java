/*
 * One row of a game's brief page: received fields (id, title, image, type, web address, raider
 * count) plus row settings the caller can change (game id and name, btype, label, type text, dot
 * flag and last-recommend flag).
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A row of a game's brief page: a recommendation (btype 0) or a raider class (btype 1).
 */
public class RaiderBriefItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	private int type;
	private String webUrl;
	private int raiderCount;
	private String gameId;
	private String gameName;
	/**
	 * An int defaulting to 0, with no check that it is 0 or 1.
	 */
	private int btype;
	/**
	 * Has a setter but no getter, so nothing in this class reads it.
	 */
	private String blabel;
	private String typeString;
	/**
	 * The getter is getShowdot, not isShowdot; the flag starts false.
	 */
	private boolean showdot;
	/**
	 * Starts false and is set only through setLastrecommend.
	 */
	private boolean lastrecommend;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public int getType() {
		return type;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public int getRaiderCount() {
		return raiderCount;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getBtype() {
		return btype;
	}

	public void setBtype(int btype) {
		this.btype = btype;
	}

	public void setBlabel(String blabel) {
		this.blabel = blabel;
	}

	public String getTypeString() {
		return typeString;
	}

	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}

	public boolean getShowdot() {
		return showdot;
	}

	public void setShowdot(boolean showdot) {
		this.showdot = showdot;
	}

	public boolean isLastrecommend() {
		return lastrecommend;
	}

	public void setLastrecommend(boolean lastrecommend) {
		this.lastrecommend = lastrecommend;
	}
}
