/*
 * Holds one withdrawal as a list row. Everything is read-only except moneyValue, whose setter
 * leaves money unchanged. status is a plain int and reads 0 until set.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A withdrawal (status: 1 done, 2 asked, 3 returned).
 */
public class WithDrawRecordItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String describe;
	private String money;
	private String moneyValue;
	private int status;
	private String updateTime;

	public String getAbsId() {
		return absId;
	}

	public String getDescribe() {
		return describe;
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

	public String getUpdateTime() {
		return updateTime;
	}
}
