package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the signed-in user's collected answers.
 */
public class MyCollectAnswerRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; account and paging are set through the base class.
	 */
	public MyCollectAnswerRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
