package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the signed-in user's lists and of another user's (uid) lists: questions, answers,
 * followed questions, notices.
 */
public class MyRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields: the lists differ only by the base fields and the action passed in.
	 */
	public MyRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
