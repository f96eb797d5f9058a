/*
 * Carries a new comment's fields beside the inherited account fields; each setter stores its value
 * unchecked.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Posts a comment (content) on an article (newsid, newstype).
 */
public class AddCommentRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String newsid;
	/**
	 * A primitive int, so it holds 0 until set and is never null.
	 */
	private int newstype;
	private String content;

	public AddCommentRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
