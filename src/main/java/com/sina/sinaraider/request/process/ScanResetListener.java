package com.sina.sinaraider.request.process;

/**
 * Told on the UI thread when the record of a game scan is reset, so the views that mark scanned
 * games (the red dots) redraw them.
 */
public interface ScanResetListener {

	/**
	 * Called on the UI thread. Redraw here, but keep slow loading elsewhere.
	 */
	void onScanReset();
}
