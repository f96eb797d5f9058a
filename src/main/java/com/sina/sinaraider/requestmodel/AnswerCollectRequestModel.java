/*
 * Carries which collected answers to cancel and how, beside the inherited account fields.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Cancels collected answers (ids, comma-joined); action is an AnswerCollectAction ordinal.
 */
public class AnswerCollectRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Not the constructor's action string, which the superclass keeps; this int stays 0 until set.
	 */
	private int action;
	private String ids;

	public AnswerCollectRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
}
