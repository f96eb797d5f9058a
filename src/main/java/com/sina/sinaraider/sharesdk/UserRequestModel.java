package com.sina.sinaraider.sharesdk;

import com.sina.sinaraider.requestmodel.BaseRequestModel;

/**
 * The account requests UserManager makes: a code sent to a phone (phone, reason, seed), a login
 * with phone and code or with a platform token (platform, token), and the token check (the
 * account's guid, gtoken and deadline alone). Fields left null are not sent.
 */
public class UserRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String code;
	private String seed;
	/**
	 * An Integer, so a request without a reason leaves it out instead of sending 0.
	 */
	private Integer reason;
	private String platform;
	private String token;

	public UserRequestModel(String serverUrl, String action) {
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

	/**
	 * The CodeReason ordinal. The server reads the number, so the enum's order matters.
	 */
	public void setReason(int reason) {
		this.reason = reason;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
