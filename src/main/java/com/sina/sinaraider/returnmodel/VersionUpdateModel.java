package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The newest published version: its number (version_id, compared with the versionCode), name,
 * release notes and download address.
 */
public class VersionUpdateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the number compared with versionCode. The version string is only the readable name.
	 */
	private int version_id;
	private String version;
	private String version_info;
	private String url;

	public int getVersion_id() {
		return version_id;
	}

	public String getVersion() {
		return version;
	}

	public String getVersion_info() {
		return version_info;
	}

	public String getUrl() {
		return url;
	}
}
