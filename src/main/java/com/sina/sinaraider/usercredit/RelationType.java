package com.sina.sinaraider.usercredit;

/**
 * The current user's relation to another user. The server sends the ordinal as relationship.
 */
public enum RelationType {
	/**
	 * Ordinal order must match the server's relationship numbers; new values go at the end.
	 */
	UNATTENTIONED, ONEWAYATTENTIONED, CROSSATTENTIONED
}
