package com.sina.sinaraider.usercredit;

/**
 * The game tab shown changed.
 */
public interface GameTabListener {
	void onGameTabChanged(String gameTabType);
}
