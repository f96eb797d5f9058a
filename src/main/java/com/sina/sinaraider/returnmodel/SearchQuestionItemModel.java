/*
 * Holds one question search hit. The two counts have setters, so the shown item can be changed in
 * place, for example answerCount from 3 to 4, without a new search; id and titles are read-only.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question found by a search.
 */
public class SearchQuestionItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String gameTitle;
	private int answerCount;
	private int attentionCount;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}
}
