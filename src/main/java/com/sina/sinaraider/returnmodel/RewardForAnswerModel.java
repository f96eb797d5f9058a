package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user who tipped an answer (isAttend: followed by the signed-in user; flagStr: follow label).
 */
public class RewardForAnswerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String nickName;
	private String headImg;
	private int uLevel;
	private int medalLevel;
	private int relationship;
	/**
	 * isAttend and relationship are kept apart, so setting one does not change the other.
	 */
	private boolean isAttend;
	private String flagStr;

	public String getGuid() {
		return guid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getULevel() {
		return uLevel;
	}

	public int getMedalLevel() {
		return medalLevel;
	}

	public int getRelationship() {
		return relationship;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	public boolean isAttend() {
		return isAttend;
	}

	public void setIsAttend(boolean isAttend) {
		this.isAttend = isAttend;
	}

	/**
	 * toString returns this value, so every tipper meant for one section needs the same string.
	 */
	public void setFlagStr(String flagStr) {
		this.flagStr = flagStr;
	}

	/** The title of the list section this tipper sits in (the section adapter groups by it). */
	@Override
	public String toString() {
		return flagStr;
	}
}
