/*
 * Carries one account sync answer as values that outside code can read but, apart from account,
 * not change. AccountInfoManager names this class as the request's return model, sets account to
 * the guid it asked for on a successful answer, and hands the object to
 * UserManager.updateAccountInfo.
 */
package com.sina.sinaraider.sharesdk;

import java.io.Serializable;

/**
 * 帐户信息：what the server answers for an account sync. Money values are in yuan, as text
 * ("12.50"). account is not sent by the server; the caller sets it to the guid it asked for.
 */
public class AccountInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies keep loading after field changes that Java serialization
	 * treats as compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setAccount is called; AccountInfoManager calls it only when the answer is OK and
	 * is of this type.
	 */
	private String account;
	private String nickName;
	private String headUrl;
	private String bgImg;
	private int level;
	private int medalLevel;
	private int experiencePercent;
	private String experienceReference;
	/**
	 * Text, not a number: sums or comparisons need parsing first, and an absent value stays null.
	 */
	private String cash;
	private String income;
	private String expenditure;
	private String availableWithdraw;
	private String payAccount;
	private String payRealName;
	private String payQrcode;
	private int newMsgCount;
	private int newRewardCount;
	private int attentionCount;
	private int fansCount;
	private boolean banned;
	private String bannedMessage;
	/**
	 * No field has an initializer, so any the answer leaves unset stays null, 0 or false;
	 * AccountInfoManager turns a false gesture into onGestureDisabled.
	 */
	private boolean gesture;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getBgImg() {
		return bgImg;
	}

	public int getLevel() {
		return level;
	}

	public int getMedalLevel() {
		return medalLevel;
	}

	public int getExperiencePercent() {
		return experiencePercent;
	}

	public String getExperienceReference() {
		return experienceReference;
	}

	public String getCash() {
		return cash;
	}

	public String getIncome() {
		return income;
	}

	public String getExpenditure() {
		return expenditure;
	}

	public String getAvailableWithdraw() {
		return availableWithdraw;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public String getPayRealName() {
		return payRealName;
	}

	public String getPayQrcode() {
		return payQrcode;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}

	public int getNewRewardCount() {
		return newRewardCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public boolean isBanned() {
		return banned;
	}

	public String getBannedMessage() {
		return bannedMessage;
	}

	public boolean isGesture() {
		return gesture;
	}
}
