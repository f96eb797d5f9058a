/*
 * One fan of the signed-in user: id, nickname, avatar, levels and relationship code, all read-only
 * except the relationship.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A fan of the signed-in user (relationship: a RelationType ordinal).
 */
public class MyFansModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String nickName;
	private String headImg;
	private int uLevel;
	private int medalLevel;
	/**
	 * The only field with a setter here; it defaults to 0 and is not range-checked.
	 */
	private int relationship;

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
}
