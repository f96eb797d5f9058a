package com.sina.sinaraider.usercredit;

/**
 * What a notice points at. The server sends the ordinal as the notice type.
 */
public enum NoticeType {
	/**
	 * The server's number is matched by ordinal, so new values only go at the end.
	 */
	WEB, ANSWER, GAME, QUESTION, RAIDER, DONATED, WITHDRAW
}
