package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The server's answer to the start of a run: whether it has never seen the device before.
 */
public class StartupModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False when nothing sets it.
	 */
	private boolean firstLaunch;

	public boolean isFirstLaunch() {
		return firstLaunch;
	}
}
