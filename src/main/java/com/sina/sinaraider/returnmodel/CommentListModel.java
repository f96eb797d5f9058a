package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of an article's comments and their total count.
 */
public class CommentListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The total across all pages, not the size of normal_list, which may be null.
	 */
	private int count;
	private List<CommentListItemtModel> normal_list;

	public int getCount() {
		return count;
	}

	public List<CommentListItemtModel> getNormal_list() {
		return normal_list;
	}
}
