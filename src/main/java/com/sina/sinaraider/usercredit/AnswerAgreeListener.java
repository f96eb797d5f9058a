package com.sina.sinaraider.usercredit;

/**
 * The agree (vote) state of an answer changed; the recommend tab listens.
 */
public interface AnswerAgreeListener {
	void onAnswerAgreed(String qaId, String questionId, String answerId, boolean hasAgree,
			boolean hasCombat, int agreeCount, int combatCount);
}
