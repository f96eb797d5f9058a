/*
 * Read-only author details: id, nickname, avatar and two levels; no setters exist here, unlike the
 * comment author's.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The author of a question or answer.
 */
public class AuthorModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String nickName;
	private String headImg;
	/**
	 * Both levels are primitive ints, so an unset level reads as 0.
	 */
	private int uLevel;
	private int medalLevel;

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
}
