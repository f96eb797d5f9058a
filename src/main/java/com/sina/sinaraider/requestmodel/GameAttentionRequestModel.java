package com.sina.sinaraider.requestmodel;

/**
 * Parameters of following (action 1) or unfollowing (action 0) games for the signed-in user: the
 * games' ids (gameId, comma separated).
 */
public class GameAttentionRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String gameId;
	/**
	 * This int field is the follow choice; the constructor's action string names the request and
	 * goes to the base.
	 */
	private Integer action;

	public GameAttentionRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
