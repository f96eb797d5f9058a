package com.sina.sinaraider.requestmodel;

/**
 * Parameters of another user's (uid) fans list.
 */
public class OtherFansRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * uid, from the base class, says whose fans are asked for.
	 */
	public OtherFansRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
