package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the raiders of a raider class (classId).
 */
public class RaiderClassfyContentRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setClassId; paging of the raiders comes from the base class.
	 */
	private String classId;

	public RaiderClassfyContentRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
}
