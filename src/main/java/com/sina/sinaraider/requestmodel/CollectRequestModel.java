package com.sina.sinaraider.requestmodel;

/**
 * Parameters of changing the signed-in user's raider collection: the raider (absId; several,
 * comma separated, to remove) and the action (1 collect, 0 remove, 2 remove all).
 */
public class CollectRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String absId;
	/**
	 * Integer, null until set. It is not the constructor's action, which is the request name
	 * passed to the base class.
	 */
	private Integer action;

	public CollectRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
