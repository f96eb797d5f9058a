package com.sina.sinaraider.usercredit;

/**
 * A question's answer-follow count changed; the single game home listens.
 */
public interface RaiderListener {
	/**
	 * The relay skips this for a listener also registered as QuestionFollowListener.
	 */
	void onQuestionFollowChange(String qaId, String questionId, int count);
}
