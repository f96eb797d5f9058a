/*
 * Holds one received tip as a list row. Server fields are read-only; moneyValue, status,
 * updateTime, subtitle and firstQuoteOffset have setters, so these can be filled or changed after
 * the object is built.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A tip the signed-in user received (status: 1 done, 2 failed).
 */
public class RewardRecordIncomeListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absid;
	private String guid;
	private String headImg;
	private String comment;
	/**
	 * money and moneyValue are separate strings; setting moneyValue leaves money unchanged.
	 */
	private String money;
	private String moneyValue;
	private int status;
	private String updateTime;
	private String subtitle;
	/**
	 * A plain int, so it reads 0 until set.
	 */
	private int firstQuoteOffset;

	public String getAbsid() {
		return absid;
	}

	public String getGuid() {
		return guid;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getComment() {
		return comment;
	}

	public String getMoney() {
		return money;
	}

	public String getMoneyValue() {
		return moneyValue;
	}

	public void setMoneyValue(String moneyValue) {
		this.moneyValue = moneyValue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getFirstQuoteOffset() {
		return firstQuoteOffset;
	}

	public void setFirstQuoteOffset(int firstQuoteOffset) {
		this.firstQuoteOffset = firstQuoteOffset;
	}
}
