package com.sina.sinaraider.usercredit;

/**
 * A raider's useful (praise) count changed by count.
 */
public interface RaiderPraiseListener {
	/**
	 * count comes through unchanged from the relay's onRaiderShouYongChanged.
	 */
	void onRaiderShouYongChanged(String gameId, String raiderId, int count);
}
