/*
 * Holds two question lists for a page; the setters keep the lists they are given rather than
 * copies, so a caller can swap or change either list.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a question list: hot and new questions.
 */
public class QAListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<QAModel> hotList;
	/**
	 * Either list can be null when never set.
	 */
	private List<QAModel> newList;

	public List<QAModel> getHotList() {
		return hotList;
	}

	public void setHotList(List<QAModel> hotList) {
		this.hotList = hotList;
	}

	public List<QAModel> getNewList() {
		return newList;
	}

	public void setNewList(List<QAModel> newList) {
		this.newList = newList;
	}
}
