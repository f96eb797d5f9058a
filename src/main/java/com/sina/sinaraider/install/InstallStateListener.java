package com.sina.sinaraider.install;

/**
 * An app was installed or removed on the device (ScanManager tells it); the raider brief redraws
 * its game's "open" or "download" button.
 */
public interface InstallStateListener {
	/**
	 * Carries no details; the brief reads the install state again.
	 */
	void onInstallStateChanged();
}
