/*
 * Carries one article id beside the inherited account fields; the setter stores it unchecked.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Parameters of an article (newsid).
 */
public class RaiderDetailInfoRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set.
	 */
	private String newsid;

	public RaiderDetailInfoRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
}
