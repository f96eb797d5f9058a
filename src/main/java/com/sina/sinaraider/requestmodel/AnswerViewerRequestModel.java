package com.sina.sinaraider.requestmodel;

/**
 * Parameters of a question (absId) and of a page of its answers.
 */
public class AnswerViewerRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setAbsId is called; the page of answers is set through the base class.
	 */
	private String absId;

	public AnswerViewerRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}
}
