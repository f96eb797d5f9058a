package com.sina.sinaraider.requestmodel;

/**
 * Parameters of inviting a user (uid) to answer a question (questionId); type says what the
 * invitation is for (1: to answer).
 */
public class InviteRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String questionId;
	/**
	 * Integer, null until setType. The invited user's uid comes from the base class setUid.
	 */
	private Integer type;

	public InviteRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
