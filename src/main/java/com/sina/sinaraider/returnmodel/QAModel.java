package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question in the question lists, with its game and top answers (mIsHot: from the hot list;
 * isOther: from the "other games" game; adjtitle: the title as shown).
 */
public class QAModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String adjtitle;
	private GameInfoModel gameInfo;
	/**
	 * Alone decides the section in toString; flipping it moves the question between the two
	 * sections.
	 */
	private boolean mIsHot;
	private boolean isOther;
	private ArrayList<AnswerModel> answerList;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAdjtitle() {
		return adjtitle;
	}

	public void setAdjtitle(String adjtitle) {
		this.adjtitle = adjtitle;
	}

	public GameInfoModel getGameInfo() {
		return gameInfo;
	}

	public boolean ismIsHot() {
		return mIsHot;
	}

	public void setmIsHot(boolean mIsHot) {
		this.mIsHot = mIsHot;
	}

	public boolean isOther() {
		return isOther;
	}

	public void setIsOther(boolean isOther) {
		this.isOther = isOther;
	}

	public ArrayList<AnswerModel> getAnswerList() {
		return answerList;
	}

	/** The title of the list section this question sits in (the section adapter groups by it). */
	@Override
	public String toString() {
		// An unset instance has mIsHot false and so takes the second title; any other string would
		// start a new section.
		return mIsHot ? "热门问题" : "最新问题";
	}
}
