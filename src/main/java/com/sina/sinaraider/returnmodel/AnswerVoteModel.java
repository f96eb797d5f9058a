package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An answer's votes after the user voted: whether the user now agrees or opposes, and the counts.
 */
public class AnswerVoteModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Booleans default to false, so an unfilled response reads as neither agreeing nor opposing.
	 */
	private boolean agree;
	private boolean combat;
	private int agreeCount;
	private int combatCount;

	public boolean isAgree() {
		return agree;
	}

	public boolean isCombat() {
		return combat;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public int getCombatCount() {
		return combatCount;
	}
}
