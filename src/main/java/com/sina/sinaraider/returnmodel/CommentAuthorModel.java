/*
 * Author details for a comment, like the question author's but without a guid and with a setter
 * for every field, so callers can fill it field by field.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The author of a comment.
 */
public class CommentAuthorModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickName;
	private String headImg;
	/**
	 * Both levels are primitive ints and read 0 until set.
	 */
	private int uLevel;
	private int medalLevel;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getULevel() {
		return uLevel;
	}

	public void setULevel(int uLevel) {
		this.uLevel = uLevel;
	}

	public int getMedalLevel() {
		return medalLevel;
	}

	public void setMedalLevel(int medalLevel) {
		this.medalLevel = medalLevel;
	}
}
