package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the signed-in user's tips given.
 */
public class RewardRecordOutcomeListRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Same fields as the income list; the two differ by the action passed in.
	 */
	public RewardRecordOutcomeListRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
