package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the list of users another user (uid) follows.
 */
public class OtherAttendUserRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Set uid through the base class to name the other user.
	 */
	public OtherAttendUserRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
