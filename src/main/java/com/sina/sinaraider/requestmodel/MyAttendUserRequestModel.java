package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the list of users the signed-in user follows.
 */
public class MyAttendUserRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; paging and account come from the base class.
	 */
	public MyAttendUserRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
