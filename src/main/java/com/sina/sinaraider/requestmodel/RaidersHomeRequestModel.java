package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the raiders home page (the games).
 */
public class RaidersHomeRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; only the base class parameters are set.
	 */
	public RaidersHomeRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
