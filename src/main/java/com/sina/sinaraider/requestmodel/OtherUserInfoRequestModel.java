package com.sina.sinaraider.requestmodel;

/**
 * Parameters of another user's (uid) page.
 */
public class OtherUserInfoRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the base fields; uid names the user whose page is asked for.
	 */
	public OtherUserInfoRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
