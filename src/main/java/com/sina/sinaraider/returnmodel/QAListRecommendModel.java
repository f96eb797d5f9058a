/*
 * Holds recommended questions and focus items, both read-only references.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of recommended questions and the focus items.
 */
public class QAListRecommendModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared as ArrayList, not List, so callers get ArrayList methods directly.
	 */
	private ArrayList<QAModel> newList;
	private List<QAListFocusModel> focusList;

	public ArrayList<QAModel> getNewList() {
		return newList;
	}

	public List<QAListFocusModel> getFocusList() {
		return focusList;
	}
}
