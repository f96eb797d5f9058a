package com.sina.sinaraider.requestmodel;

/**
 * Parameters of a question list of some games (gids).
 */
public class QAListRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The games' ids held in one string; null until setGids is called.
	 */
	private String gids;

	public QAListRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setGids(String gids) {
		this.gids = gids;
	}
}
