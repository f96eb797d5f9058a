package com.sina.sinaraider.usercredit;

/**
 * Told by StatisticsManager once the app has loaded what the start needs (onStartupCheck)\n * or when the start check is skipped.
 */
public interface StartupListener {
	/**
	 * StatisticsManager calls this on the UI thread, after isLoadComplete() has become true.
	 */
	void onStartupCheck();

	void onStartupSkipped();
}
