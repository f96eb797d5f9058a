/*
 * Describes one followed user: id, nickname, avatar, user and medal levels, and a relationship
 * code. Only the id and the relationship can be changed, so a caller can update the follow state
 * without reloading.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user the signed-in user follows (relationship: a RelationType ordinal).
 */
public class MyAttendUserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String nickName;
	private String headImg;
	private int uLevel;
	private int medalLevel;
	/**
	 * An int code stored as given, with no range check, defaulting to 0.
	 */
	private int relationship;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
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
}
