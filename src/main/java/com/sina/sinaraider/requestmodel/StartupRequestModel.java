package com.sina.sinaraider.requestmodel;

/**
 * Tells the server a run of the app has started: on which device (an id the app made for
 * itself), in which version and channel.
 */
public class StartupRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String deviceId;
	/**
	 * Integer, null until setVersion; the int setter means it cannot be cleared once set.
	 */
	private Integer version;
	private String channel;

	public StartupRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
