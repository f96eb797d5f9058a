package com.sina.sinaraider.returnmodel;

/**
 * The kinds of row on a game's brief page; a RaiderBriefItem's btype is the ordinal.
 */
public enum RaiderBriefType {
	/**
	 * Order matters: btype stores ordinals, so reordering or inserting before CLASSIFY changes
	 * saved meanings.
	 */
	RECOMMEND, CLASSIFY
}
