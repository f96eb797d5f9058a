package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the signed-in user's fans list.
 */
public class MyFansRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the base fields, account and paging, which the caller sets.
	 */
	public MyFansRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
