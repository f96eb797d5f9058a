package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the single-game home page and its video list.
 */
public class SingleGameRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the home page and its video list; null until setGameId.
	 */
	private String gameId;

	public SingleGameRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
