/*
 * One collected answer: its id and title, the account, the question it belongs to, a status code
 * and an update time.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An answer the signed-in user collected.
 */
public class MyCollectAnswerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String account;
	private QuestionInfoModel questionInfo;
	private int status;
	private String updateTime;
	/**
	 * The raw time has no setter, while this text form can be set afterwards; the two are never
	 * converted into each other here.
	 */
	private String updateTimeStr;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public QuestionInfoModel getQuestionInfo() {
		return questionInfo;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}

	/**
	 * A public flag with no accessor, starting false.
	 */
	public boolean isSelectDel;
}
