package com.sina.sinaraider.requestmodel;

/**
 * Asks for the signed-in account's information; type is the sync reason, from the caller's name.
 */
public class AccountInfoRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String type;
	private String from;

	/**
	 * The action string names the request for the base class; type and from stay null until set.
	 */
	public AccountInfoRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
