package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The question an answer belongs to; status 1 means closed.
 */
public class QuestionInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String abstitle;
	/**
	 * 0, an unset instance's value, reads as open.
	 */
	private int status;

	public String getAbstitle() {
		return abstitle;
	}

	public int getStatus() {
		return status;
	}
}
