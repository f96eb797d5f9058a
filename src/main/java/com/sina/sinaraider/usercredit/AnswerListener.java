package com.sina.sinaraider.usercredit;

/**
 * A question or an answer of a QA channel changed (qaId is the channel, usually a game).
 */
public interface AnswerListener {
	void onQaChanged(String qaId, String questionId, String answerId);
}
