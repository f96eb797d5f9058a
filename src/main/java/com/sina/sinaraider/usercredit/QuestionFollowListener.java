package com.sina.sinaraider.usercredit;

/**
 * A question's answer-follow count changed.
 */
public interface QuestionFollowListener {
	/**
	 * A screen implementing this and RaiderListener is told only through this one.
	 */
	void onQuestionFollowChange(String qaId, String questionId, int count);
}
