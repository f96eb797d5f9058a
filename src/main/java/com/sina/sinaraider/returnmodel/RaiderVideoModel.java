/*
 * Holds one video entry of the single-game page, with a type and web address next to the id, title
 * and image; all read-only here.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A video on the single-game page.
 */
public class RaiderVideoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	private int type;
	private String webUrl;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public int getType() {
		return type;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
