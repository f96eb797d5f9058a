package com.sina.sinaraider.scan;

/**
 * Step by step results of a scan (ScanManager): the progress in percent, each installed game not
 * yet followed as it is found (with how many there are now), and the scan's state.
 */
public interface ScanResultListener {
	void onScanProgress(double progress);

	/**
	 * noAttentionSize counts the unfollowed games found so far, including currentScan.
	 */
	void onGameScanned(int noAttentionSize, Object currentScan);

	void onScanStateChanged(int state);
}
