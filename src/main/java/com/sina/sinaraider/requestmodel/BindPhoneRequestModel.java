package com.sina.sinaraider.requestmodel;

/**
 * Parameters of binding a phone number to the signed-in account: the phone, the code sent to it
 * and the seed of that code, and the reward password (gesturePwd) set along with it, if any.
 */
public class BindPhoneRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String code;
	private String seed;
	/**
	 * Optional, so it stays null when the binding comes without a reward password; the setter also
	 * accepts null.
	 */
	private String gesturePwd;

	public BindPhoneRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public void setGesturePwd(String gesturePwd) {
		this.gesturePwd = gesturePwd;
	}
}
