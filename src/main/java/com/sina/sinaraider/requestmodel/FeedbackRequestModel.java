package com.sina.sinaraider.requestmodel;

/**
 * Feedback to the app's editors: what the user wrote and, if given, how to reach them.
 */
public class FeedbackRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Optional: stays null when the user gives no contact; content holds what they wrote.
	 */
	private String contact;

	public FeedbackRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
