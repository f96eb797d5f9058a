package com.sina.sinaraider.requestmodel;

/**
 * Parameters of another user's (uid) collected answers.
 */
public class OtherCollectAnswerRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The other user is given by uid, set through the base class.
	 */
	public OtherCollectAnswerRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
