package com.sina.sinaraider.sharesdk;

import java.io.Serializable;

/**
 * 登录用户：the account a login answers with. gtoken and deadline go with every request the user
 * makes; platform is the PlatformType name the user logged in with and platformAccount the account
 * there (the phone number for MobileCom).
 */
public class UserItem implements Serializable {

	/**
	 * Changing this makes UserItems serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String guid;
	private String gtoken;
	/**
	 * The server's string, kept as it came; it is sent back unchanged with gtoken.
	 */
	private String deadline;
	private String nickName;
	private String headUrl;
	/**
	 * A PlatformType name. A name PlatformType does not know makes getCurrentPlatformType() return
	 * null.
	 */
	private String platform;
	private String platformAccount;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGtoken() {
		return gtoken;
	}

	public void setGtoken(String gtoken) {
		this.gtoken = gtoken;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatformAccount() {
		return platformAccount;
	}

	public void setPlatformAccount(String platformAccount) {
		this.platformAccount = platformAccount;
	}
}
