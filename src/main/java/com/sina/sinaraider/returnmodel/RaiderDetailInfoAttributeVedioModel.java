package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A video of an article (url: where it plays; img_url: its poster).
 */
public class RaiderDetailInfoAttributeVedioModel implements Serializable {

	/**
	 * Changing this value stops instances serialized under the old one from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String url;
	private String img_url;

	public String getUrl() {
		return url;
	}

	public String getImg_url() {
		return img_url;
	}
}
