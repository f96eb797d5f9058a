package com.sina.sinaraider.usercredit;

/**
 * The agree (vote) state of an answer changed; the question detail page listens.
 */
public interface AgreeStateListener {
	/**
	 * combat is the oppose vote, type 2 in AgreeWindowAttacher.
	 */
	void onAgreeChanged(String qaId, String questionId, String answerId, boolean hasAgree,
			boolean hasCombat, int agreeCount, int combatCount);
}
