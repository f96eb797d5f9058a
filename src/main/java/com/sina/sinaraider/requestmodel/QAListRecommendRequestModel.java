package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the recommended questions tab.
 */
public class QAListRecommendRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; paging and account come from the base class.
	 */
	public QAListRecommendRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}
}
