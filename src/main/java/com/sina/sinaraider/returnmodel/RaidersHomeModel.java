/*
 * Groups the home page's games into three lists of the same row type, each replaceable through its
 * setter. A setter stores the given reference, so later changes to that list are seen through both
 * holders; a list never set stays null.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The raiders home page: recommended, followed and other games.
 */
public class RaidersHomeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<RaidersHomeGameModel> recommendList;
	private List<RaidersHomeGameModel> attentionedList;
	private List<RaidersHomeGameModel> normalList;

	public List<RaidersHomeGameModel> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<RaidersHomeGameModel> recommendList) {
		this.recommendList = recommendList;
	}

	public List<RaidersHomeGameModel> getAttentionedList() {
		return attentionedList;
	}

	public void setAttentionedList(List<RaidersHomeGameModel> attentionedList) {
		this.attentionedList = attentionedList;
	}

	public List<RaidersHomeGameModel> getNormalList() {
		return normalList;
	}

	public void setNormalList(List<RaidersHomeGameModel> normalList) {
		this.normalList = normalList;
	}
}
