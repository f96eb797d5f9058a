package com.sina.sinaraider.usercredit;

/**
 * The agree (vote) state of an answer changed; a game's QA tab listens.
 */
public interface QaUpdateListener {
	/**
	 * Told after AnswerAgreeListener and before QaTabUpdateListener, with the same arguments.
	 */
	void onAnswerAgreeChanged(String qaId, String questionId, String answerId, boolean hasAgree,
			boolean hasCombat, int agreeCount, int combatCount);
}
