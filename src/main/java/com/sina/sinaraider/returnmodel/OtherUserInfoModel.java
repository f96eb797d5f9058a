/*
 * Holds another user's page data as received: name, avatar and background images, levels,
 * experience figures, follow, fan and activity counts, a relationship code and a list of followed
 * games. Only the fan count and the relationship have setters, so a caller can change those two
 * locally after loading; everything else is read-only.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Another user's page: profile, level, counts, followed games and relation to the signed-in user.
 */
public class OtherUserInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String headUrl;
	private String bgImg;
	private int uLevel;
	private int medalLevel;
	/**
	 * Stored as received; no method here relates these, so a current of 40 and a next of 100 stay
	 * two separate numbers for the caller to combine.
	 */
	private int currentLevelExperience;
	private int nextLevelExperience;
	private int totalExperience;
	private int totalAttenCount;
	private int totalFansCount;
	/**
	 * A String, unlike the int counts around it, so it is shown as given and not added up.
	 */
	private String totalCashCount;
	private int raidersCount;
	private int questionCount;
	private int answerCount;
	private int attentionCount;
	private int collectCount;
	private int relationship;
	private List<OtherAttendGameModel> attGameList;

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getBgImg() {
		return bgImg;
	}

	public int getULevel() {
		return uLevel;
	}

	public int getMedalLevel() {
		return medalLevel;
	}

	public int getCurrentLevelExperience() {
		return currentLevelExperience;
	}

	public int getNextLevelExperience() {
		return nextLevelExperience;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public int getTotalAttenCount() {
		return totalAttenCount;
	}

	public int getTotalFansCount() {
		return totalFansCount;
	}

	/**
	 * Changing this count does not touch relationship, and setRelationship does not touch it;
	 * callers must update both when they belong together.
	 */
	public void setTotalFansCount(int totalFansCount) {
		this.totalFansCount = totalFansCount;
	}

	public String getTotalCashCount() {
		return totalCashCount;
	}

	public int getRaidersCount() {
		return raidersCount;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public int getRelationship() {
		return relationship;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	/**
	 * Returns the list object held, which is null if none was received.
	 */
	public List<OtherAttendGameModel> getAttGameList() {
		return attGameList;
	}
}
