package com.sina.sinaraider.requestmodel;

/**
 * Asks to withdraw an amount in fen (payValue) to an account (payAccount, payRealName).
 */
public class WithDrawRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String payAccount;
	private String payRealName;
	/**
	 * Amount in fen as a string: 100 yuan is sent as 10000.
	 */
	private String payValue;

	public WithDrawRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public void setPayRealName(String payRealName) {
		this.payRealName = payRealName;
	}

	public void setPayValue(String payValue) {
		this.payValue = payValue;
	}
}
