/*
 * A read-only article image: its address, title and caption, with no setters.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An image of an article.
 */
public class RaiderDetailInfoAttributeImageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String title;
	private String desc;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
