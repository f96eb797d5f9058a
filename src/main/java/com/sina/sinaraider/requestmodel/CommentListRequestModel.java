/*
 * Names the article whose comments are asked for, beside the inherited paging and account fields.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Parameters of an article's (newsid, newstype) comments.
 */
public class CommentListRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String newsid;
	/**
	 * A primitive, so 0 until set and never null.
	 */
	private int newstype;

	public CommentListRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}
}
