package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The app's configuration as the server sends it (ConfigurationManager): tip and withdrawal
 * limits in yuan, the notes and pages the reward screens link to, and the build's game and
 * channel switches.
 */
public class AppConfigModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Booleans read false when never filled, so missing switches count as off.
	 */
	private boolean singleGame;
	private boolean withdrawCash;
	private String cashNote;
	private String donateOverRange;
	/**
	 * Limits here are yuan strings while amounts sent are fen: a minWithdraw of 10 matches 1000
	 * fen.
	 */
	private String minWithdraw;
	private String rewardIntroduction;
	private String serviceQQ;
	private String donateRankImgUrl;
	private String tuhaoUrl;
	private String qCodeIntroUrl;
	private String miAppId;
	private String miAppKey;
	private boolean baiduChannel;

	public boolean isSingleGame() {
		return singleGame;
	}

	public boolean isWithdrawCash() {
		return withdrawCash;
	}

	public String getCashNote() {
		return cashNote;
	}

	public String getDonateOverRange() {
		return donateOverRange;
	}

	public String getMinWithdraw() {
		return minWithdraw;
	}

	public String getRewardIntroduction() {
		return rewardIntroduction;
	}

	public String getServiceQQ() {
		return serviceQQ;
	}

	public String getDonateRankImgUrl() {
		return donateRankImgUrl;
	}

	public String getTuhaoUrl() {
		return tuhaoUrl;
	}

	public String getqCodeIntroUrl() {
		return qCodeIntroUrl;
	}

	public String getMiAppId() {
		return miAppId;
	}

	public String getMiAppKey() {
		return miAppKey;
	}

	public boolean isBaiduChannel() {
		return baiduChannel;
	}
}
