package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;

/**
 * A step of the tip and reward flows that opens another screen from an activity: start() runs
 * onSuccess on the UI thread, unless the activity has gone meanwhile.
 */
public abstract class UserCreditTask {

	private final Activity activity;

	public UserCreditTask(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void start() {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked when the posted runnable runs, not when start() is called, so a screen
				// closed in between gets no onSuccess; a null activity never gets it.
				if (activity != null && !activity.isFinishing()) {
					onSuccess();
				}
			}
		});
	}

	/**
	 * Runs on the UI thread, with getActivity() not finishing when checked.
	 */
	protected abstract void onSuccess();
}
