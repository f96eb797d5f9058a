/*
 * Keeps one image's id, address, pixel size and caption as plain fields; id and caption are
 * read-only here, while address, width and height have setters and can be rewritten after loading.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An image of a question or answer, with its size and caption.
 */
public class ImageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img_id;
	private String url;
	/**
	 * Width and height are ints that stay 0 when never given, so 0 means no size rather than an
	 * empty image.
	 */
	private int width;
	private int height;
	private String desc;

	public String getImg_id() {
		return img_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getDesc() {
		return desc;
	}
}
