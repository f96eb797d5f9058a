package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The single-game home page: the game, its shortcuts, raider classes, videos, official activities
 * and one page of recommendations.
 */
public class SingleGameModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameId;
	private String abstitle;
	/**
	 * Declared as ArrayList, which is Serializable, not as the List type RaiderMashUpModel uses.
	 */
	private ArrayList<SingleGameShortcutItemModel> shortcutList;
	private ArrayList<RaiderClassifyModel> raidersClassList;
	private ArrayList<RaiderVideoModel> videoList;
	private ArrayList<RaiderOfficialActivityModel> activitiesList;
	private ArrayList<SingleGameRecommendModel> recommendList;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public ArrayList<SingleGameShortcutItemModel> getShortcutList() {
		return shortcutList;
	}

	public ArrayList<RaiderClassifyModel> getRaidersClassList() {
		return raidersClassList;
	}

	public ArrayList<RaiderVideoModel> getVideoList() {
		return videoList;
	}

	public ArrayList<RaiderOfficialActivityModel> getActivitiesList() {
		return activitiesList;
	}

	public ArrayList<SingleGameRecommendModel> getRecommendList() {
		return recommendList;
	}

	/**
	 * Takes over every value the other model carries; values it lacks (null) keep what this one
	 * had, so a later page without header data leaves the header lists in place.
	 */
	public void objectUpdate(SingleGameModel other) {
		// A null update leaves every value as it was.
		if (other == null) {
			return;
		}
		if (other.gameId != null) {
			gameId = other.gameId;
		}
		if (other.abstitle != null) {
			abstitle = other.abstitle;
		}
		if (other.shortcutList != null) {
			shortcutList = other.shortcutList;
		}
		if (other.raidersClassList != null) {
			raidersClassList = other.raidersClassList;
		}
		if (other.videoList != null) {
			videoList = other.videoList;
		}
		if (other.activitiesList != null) {
			activitiesList = other.activitiesList;
		}
		// The list is replaced, not appended to: a later page's recommendations take the place of
		// the earlier page's.
		if (other.recommendList != null) {
			recommendList = other.recommendList;
		}
	}
}
