/*
 * One fan of another user: id, nickname, avatar, levels, relationship code and isOwner flag, of
 * which only the relationship and the flag can be changed.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A fan of another user (isOwner: the signed-in user himself).
 */
public class OtherFansModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String nickName;
	private String headImg;
	private int uLevel;
	private int medalLevel;
	private int relationship;
	/**
	 * Defaults to false until set through setIsOwner.
	 */
	private boolean isOwner;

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

	public boolean isOwner() {
		return isOwner;
	}

	public void setIsOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}
}
