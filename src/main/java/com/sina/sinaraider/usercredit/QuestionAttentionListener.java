package com.sina.sinaraider.usercredit;

/**
 * A question's follower count changed by count (+1 or -1).
 */
public interface QuestionAttentionListener {
	/**
	 * The relay passes onQuestionAttentionCountChanged's arguments here unchanged.
	 */
	void onQuestionAttentionChange(String qaId, String questionId, int count);
}
