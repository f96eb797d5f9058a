/*
 * Holds one notice: its id, account, an int type with a string param and a flag, a new-state
 * boolean, title, subtitle and update time. Three display strings and the account and new state
 * have setters; the received title, subtitle, type, param and flag are read-only.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A notice to the signed-in user (type and param tell what it opens; isNew: unread).
 */
public class MyNoticeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String account;
	private int type;
	private String param;
	private int flag;
	/**
	 * A boolean read through getIsNew and changed through setIsNew, so a caller can mark the
	 * notice read by setting it false.
	 */
	private boolean isNew;
	private String title;
	private String subtitle;
	private String updateTime;
	/**
	 * These three display strings are stored apart from title and subtitle; nothing here fills
	 * them from those fields, so they stay null until set.
	 */
	private String titleStr;
	private String subtitleStr;
	private String contentStr;

	public String getAbsId() {
		return absId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getType() {
		return type;
	}

	public String getParam() {
		return param;
	}

	public int getFlag() {
		return flag;
	}

	public boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public String getSubtitleStr() {
		return subtitleStr;
	}

	public void setSubtitleStr(String subtitleStr) {
		this.subtitleStr = subtitleStr;
	}

	public String getContentStr() {
		return contentStr;
	}

	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

	/**
	 * A public flag with no accessor, false until set.
	 */
	public boolean isSelectDel;
}
