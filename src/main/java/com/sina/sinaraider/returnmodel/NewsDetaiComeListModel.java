package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An article of the list an article was opened from (the reader pages through it).
 */
public class NewsDetaiComeListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;

	public String getAbsId() {
		return absId;
	}

	/**
	 * Stores the value as given; null and empty ids are not rejected.
	 */
	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public void setAbsImage(String absImage) {
		this.absImage = absImage;
	}
}
