package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A game named by its id, for following it.
 */
public class GameDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setGameId is called; an empty id is accepted as well.
	 */
	private String gameId;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
