/*
 * Carries one game id beside the inherited account and paging fields; the setter stores it
 * unchecked.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Parameters of a game's raider page (gameId).
 */
public class RaiderMashUpRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set.
	 */
	private String gameId;

	public RaiderMashUpRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
