package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the signed-in user's tips received.
 */
public class RewardRecordIncomeListRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; account and paging come from the base class.
	 */
	public RewardRecordIncomeListRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
