package com.sina.sinaraider.fragment;

/**
 * An activity whose first page picks a game and whose next page works on the game picked
 * (the ask screen: GameChooseFragment, then the question editor).
 */
public interface MainFragmentHost {

	/**
	 * Goes on to the page for a game; "2031" is the id of the other games, which has no title.
	 */
	void openPage(String gameId, String gameTitle);
}
