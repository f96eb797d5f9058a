/*
 * A raider class of a game: id, title, image and a list of subclasses, all read-only.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A raider class of a game and its sub-classes (item).
 */
public class RaiderClassifyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	/**
	 * Returned as the ArrayList held, so callers can change its contents.
	 */
	private ArrayList<RaiderSubClassifyModel> item;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public ArrayList<RaiderSubClassifyModel> getItem() {
		return item;
	}
}
