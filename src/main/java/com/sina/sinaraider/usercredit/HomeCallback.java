package com.sina.sinaraider.usercredit;

/**
 * The raider home's data came from the network: the home may show its scan guide.
 */
public interface HomeCallback {
	void showScanGuideIfNeeded();
}
