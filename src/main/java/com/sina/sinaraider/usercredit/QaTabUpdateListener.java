package com.sina.sinaraider.usercredit;

/**
 * The agree (vote) state of an answer changed; the single game's QA tab listens.
 */
public interface QaTabUpdateListener {
	/**
	 * Gets the same arguments as AgreeStateListener; the relay calls this type last.
	 */
	void onAnswerAgreeUpdated(String qaId, String questionId, String answerId, boolean hasAgree,
			boolean hasCombat, int agreeCount, int combatCount);
}
