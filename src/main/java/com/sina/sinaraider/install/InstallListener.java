package com.sina.sinaraider.install;

/**
 * An app was installed or removed on the device (ScanManager tells it); screens showing a game's
 * "open" or "download" button redraw it.
 */
public interface InstallListener {
	/**
	 * Carries no details; listeners read the install state again.
	 */
	void onInstallChanged();
}
