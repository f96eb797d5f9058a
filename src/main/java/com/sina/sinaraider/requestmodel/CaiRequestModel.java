package com.sina.sinaraider.requestmodel;

/**
 * Votes an article (newsid) down or takes the vote back (type).
 */
public class CaiRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String newsid;
	/**
	 * A primitive int, so it is 0 until setType is called.
	 */
	private int type;

	public CaiRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public void setType(int type) {
		this.type = type;
	}
}
