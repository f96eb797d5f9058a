package com.sina.sinaraider.requestmodel;

/**
 * Parameters of another user's (uid) collected raiders.
 */
public class OtherRaiderCollectionListRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; whose collection is asked for comes from the base uid.
	 */
	public OtherRaiderCollectionListRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
