package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The mark that an article was read.
 */
public class RaiderItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the article id is kept. The mark carries nothing else.
	 */
	private String absId;

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}
}
