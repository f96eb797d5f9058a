/*
 * Wraps the list of images attached to a question.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The images of a question.
 */
public class AttributeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until assigned; there is no empty default.
	 */
	private List<ImageModel> images;

	public List<ImageModel> getImages() {
		return images;
	}
}
