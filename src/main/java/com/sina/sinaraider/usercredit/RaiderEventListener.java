package com.sina.sinaraider.usercredit;

/**
 * A raider (guide article) was read.
 */
public interface RaiderEventListener {
	/**
	 * The relay forwards onRaiderReaded here with the game's and the raider's ids.
	 */
	void onRaiderRead(String gameId, String raiderId);
}
