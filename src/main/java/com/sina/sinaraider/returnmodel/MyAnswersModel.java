/*
 * Carries one entry of an answer list: the answer's id and title, the question it belongs to, a
 * status code and an update time, plus display fields (title, subtitle, quote offset, closed flag)
 * that have setters and can be filled or replaced after loading.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An answer of a user's answer list (account: whose list it was loaded for; status 1 closed;
 * title and subtitle as shown).
 */
public class MyAnswersModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String account;
	private QuestionInfoModel questionInfo;
	private int status;
	private String updateTime;
	private String title;
	private String subtitle;
	/**
	 * Stored as an int that defaults to 0; no method here derives it from title or subtitle.
	 */
	private int firstQuoteOffset;
	/**
	 * Kept apart from status, and no method links them, so setClosed(true) leaves getStatus()
	 * unchanged and the reverse.
	 */
	private boolean closed;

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

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/**
	 * A public field with no accessor that callers read and write directly; it starts false and,
	 * not being transient, is serialized with the rest.
	 */
	public boolean isSelectDel;
}
