/*
 * Holds one followed question: its id and title, the account the list belongs to, its answer count
 * in numeric and text form, a status code, an update time and a closed flag. Title, account, count
 * text, time and closed flag have setters for changes after loading.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question a user follows (account: whose list it was loaded for; status 1 closed).
 */
public class MyAttenQuestionsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String account;
	/**
	 * The numeric count has no setter, and the text form beside it is stored separately, so
	 * setting the text to some value leaves this int as it was, for example still 12.
	 */
	private int answerCount;
	private String answerCountString;
	private int status;
	private String updateTime;
	/**
	 * Independent of status: no method here keeps the two in step.
	 */
	private boolean closed;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public String getAnswerCountString() {
		return answerCountString;
	}

	public void setAnswerCountString(String answerCountString) {
		this.answerCountString = answerCountString;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/**
	 * Public, accessor-less and false until a caller sets it.
	 */
	public boolean isSelectDel;
}
