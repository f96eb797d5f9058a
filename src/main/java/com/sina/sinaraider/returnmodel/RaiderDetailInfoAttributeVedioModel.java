package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A video of an article (img_url: its poster).
 */
public class RaiderDetailInfoAttributeVedioModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
