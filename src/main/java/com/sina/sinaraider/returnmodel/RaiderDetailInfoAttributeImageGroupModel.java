/*
 * Wraps one list of article images, returned as the list object held.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A group of images of an article.
 */
public class RaiderDetailInfoAttributeImageGroupModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<RaiderDetailInfoAttributeImageModel> list;

	/**
	 * Null if no list was received.
	 */
	public List<RaiderDetailInfoAttributeImageModel> getList() {
		return list;
	}
}
