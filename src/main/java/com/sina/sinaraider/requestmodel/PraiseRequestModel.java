package com.sina.sinaraider.requestmodel;

/**
 * Praises an article (newsid) or takes the praise back (type).
 */
public class PraiseRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String newsid;
	/**
	 * A primitive int, so it is 0 until setType is called.
	 */
	private int type;

	public PraiseRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public void setType(int type) {
		this.type = type;
	}
}
