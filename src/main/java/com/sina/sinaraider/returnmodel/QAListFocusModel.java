/*
 * A read-only focus item: id, title, image, an int type and a web address.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An item of the recommended questions' focus pager.
 */
public class QAListFocusModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	/**
	 * An int code with no range check; webUrl is kept beside it whatever its value.
	 */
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
