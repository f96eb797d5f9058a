package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the users who tipped an answer (absId).
 */
public class RewardListForAnswerRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the tipped answer; null until setAbsId. Paging comes from the base.
	 */
	private String absId;

	public RewardListForAnswerRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}
}
