package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.CheckStatusModel;

/**
 * The answer to FamilyAppManager.checkStatus, on the UI thread.
 */
public interface StatusListener {

	void onStatusChecked(CheckStatusModel checkStatusModel);

	/**
	 * Called when the check gets no usable answer.
	 */
	void onStatusFailed();
}
