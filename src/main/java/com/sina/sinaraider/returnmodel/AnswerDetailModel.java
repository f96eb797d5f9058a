/*
 * Holds a question's detail for its screen, with author, game, question info and images in nested
 * objects; only the update time and the follow count and flag can be changed once it is filled.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A question's detail: its text, author, game, images, counts, whether the user follows it, and
 * what sharing and inviting say about it.
 */
public class AnswerDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String content;
	private String updateTime;
	private int updateType;
	private int answerCount;
	/**
	 * Paired with attentioned below; both are writable here and nothing in this class ties them
	 * together, so a caller changing one must set the other itself, e.g. following lifts the count
	 * from 4 to 5 and sets the flag true.
	 */
	private int attentionCount;
	private boolean attentioned;
	/**
	 * The four nested objects have no default here, so each is null until assigned; a chain such
	 * as getAttribute().getImages() needs a check at each step.
	 */
	private AuthorModel author;
	private GameInfoModel gameInfo;
	private QuestionInfoModel questionInfo;
	private AttributeModel attribute;
	private String shareContent;
	private String shareUrl;
	private String inviteContent;

	public String getAbsId() {
		return absId;
	}

	public String getContent() {
		return content;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUpdateType() {
		return updateType;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public boolean isAttentioned() {
		return attentioned;
	}

	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}

	public AuthorModel getAuthor() {
		return author;
	}

	public GameInfoModel getGameInfo() {
		return gameInfo;
	}

	public QuestionInfoModel getQuestionInfo() {
		return questionInfo;
	}

	public AttributeModel getAttribute() {
		return attribute;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getInviteContent() {
		return inviteContent;
	}
}
