package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a question's answers: the hot ones and the new ones.
 */
public class QuestionListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<QuestionModel> hotList;
	private List<QuestionModel> newList;

	public List<QuestionModel> getHotList() {
		return hotList;
	}

	public void setHotList(List<QuestionModel> hotList) {
		// Keeps the given list, not a copy; later changes to it show here, and null is accepted.
		this.hotList = hotList;
	}

	public List<QuestionModel> getNewList() {
		return newList;
	}

	public void setNewList(List<QuestionModel> newList) {
		this.newList = newList;
	}
}
