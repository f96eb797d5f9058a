package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Common parameters of the app's requests: the signed-in account (guid, gtoken, deadline), the
 * user a list belongs to (uid) and paging (page, count, max_id). Fields left null are not sent.
 */
public class BaseRequestModel extends RequestModel {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String gtoken;
	private String deadline;
	private String uid;
	/**
	 * Integer, not int, so page and count stay null until set. The setters take int, so once set
	 * they cannot be cleared.
	 */
	private Integer page;
	private Integer count;
	/**
	 * A string id, set on its own; unlike page and count, it can be set back to null.
	 */
	private String max_id;

	public BaseRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setGtoken(String gtoken) {
		this.gtoken = gtoken;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMax_id(String max_id) {
		this.max_id = max_id;
	}
}
