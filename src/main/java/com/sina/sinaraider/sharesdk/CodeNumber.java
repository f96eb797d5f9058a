package com.sina.sinaraider.sharesdk;

import java.io.Serializable;

/**
 * 验证码信息：seconds the code stays valid, and the seed the server gave it (sent back with the
 * code where a request asks for it).
 */
public class CodeNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * In seconds; for example, 60 means the code lapses a minute after it is sent.
	 */
	private int validtime;
	private String seed;

	public int getValidtime() {
		return validtime;
	}

	public String getSeed() {
		return seed;
	}
}
