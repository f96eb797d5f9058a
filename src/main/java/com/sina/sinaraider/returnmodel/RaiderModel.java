/*
 * Holds one video entry: its id, title and image. It has only getters, so its values are set from
 * outside.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A video of a game's video list.
 */
public class RaiderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}
}
