/*
 * Holds one tip the user gave, as a list row. Most server fields are read-only; payResult,
 * moneyValue, updateTime, subtitle and firstQuoteOffset have setters, so these can change on the
 * same object, for example payResult from 0 (waiting) to 1 (paid).
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A tip the signed-in user gave (payResult: 0 waiting, 1 paid, 2 failed; uid, nickName: to whom).
 */
public class RewardRecordOutcomeListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String uid;
	private String nickName;
	/**
	 * type, mark and payWay have no setters, so they keep the values set when the object was
	 * filled.
	 */
	private int type;
	private String mark;
	private int payWay;
	private int payResult;
	private String comment;
	/**
	 * money and moneyValue are separate strings; setting moneyValue leaves money unchanged.
	 */
	private String money;
	private String moneyValue;
	private String updateTime;
	private String subtitle;
	private int firstQuoteOffset;

	public String getAbsId() {
		return absId;
	}

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public int getType() {
		return type;
	}

	public String getMark() {
		return mark;
	}

	public int getPayWay() {
		return payWay;
	}

	public int getPayResult() {
		return payResult;
	}

	public void setPayResult(int payResult) {
		this.payResult = payResult;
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
