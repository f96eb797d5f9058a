package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the signed-in user's collected raiders.
 */
public class RaiderCollectionListRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; the signed-in account comes from the base class.
	 */
	public RaiderCollectionListRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
