package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the signed-in user's withdrawals.
 */
public class WithdrawRecordListRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; paging and account come from the base class.
	 */
	public WithdrawRecordListRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
