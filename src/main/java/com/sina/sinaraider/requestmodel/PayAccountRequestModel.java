package com.sina.sinaraider.requestmodel;

/**
 * Parameters of setting the account withdrawals are paid to: the account and the real name, and
 * its payment QR code (the picture's bytes, Base64). action 1 keeps or replaces the QR code,
 * action 0 deletes it.
 */
public class PayAccountRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer, null until set. It is separate from the constructor's action string, which names
	 * the request.
	 */
	private Integer action;
	private String payAccount;
	private String realName;
	/**
	 * Base64 text grows by a third: a 30000-byte picture becomes 40000 characters.
	 */
	private String qrcode;

	public PayAccountRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
}
