package com.sina.sinaraider.requestmodel;

/**
 * Checks the code (code) sent to a phone (phone) for the seed of the change.
 */
public class VerifyPhoneCodeRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String code;
	/**
	 * phone, code and seed are each null until set; all three describe one sent code.
	 */
	private String seed;

	public VerifyPhoneCodeRequestModel(String serverUrl, String action) {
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
}
