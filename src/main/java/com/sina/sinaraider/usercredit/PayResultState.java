package com.sina.sinaraider.usercredit;

/**
 * The state of a paid order. The server sends the ordinal (QaManager matches it by ordinal).
 */
public enum PayResultState {
	/**
	 * Matched by ordinal, so reordering changes meanings; new values go at the end.
	 */
	RUNNING, SUCCESS, FAILURE
}
