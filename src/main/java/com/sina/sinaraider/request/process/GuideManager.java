/*
 * Keeps one boolean per guide overlay in the "guide" preferences file, reached through
 * RunningEnvironment's application context. Getters hand the caller's default straight to the
 * preference read, and both reads and writes degrade quietly when no context exists yet.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.util.PreferenceUtils;

/**
 * Which guide overlays the user has already seen (each is shown once), kept in the preferences.
 * The getters take the answer to give while a guide has no record yet.
 */
public class GuideManager {

	/**
	 * All keys share this one file, so renaming a key makes its stored flag read as the default
	 * again.
	 */
	private static final String PREF_NAME = "guide";
	private static final String KEY_ATTENTION = "attentionGuideShown";
	private static final String KEY_SCAN = "scanGuideShown";
	private static final String KEY_ADD_QUESTION = "addQuestionGuideShown";
	private static final String KEY_OPERATION = "operationGuideShown";
	private static final String KEY_REWARD = "rewardGuideShown";

	private static final GuideManager instance = new GuideManager();

	public static GuideManager getInstance() {
		return instance;
	}

	private GuideManager() {
	}

	public boolean isAttentionGuideShown(boolean defValue) {
		return get(KEY_ATTENTION, defValue);
	}

	public void setAttentionGuideShown(boolean shown) {
		set(KEY_ATTENTION, shown);
	}

	public boolean isScanGuideShown(boolean defValue) {
		return get(KEY_SCAN, defValue);
	}

	public void setScanGuideShown(boolean shown) {
		set(KEY_SCAN, shown);
	}

	public boolean isAddQuestionGuideShown(boolean defValue) {
		return get(KEY_ADD_QUESTION, defValue);
	}

	public void setAddQuestionGuideShown(boolean shown) {
		set(KEY_ADD_QUESTION, shown);
	}

	public void setOperationGuideShown(boolean shown) {
		set(KEY_OPERATION, shown);
	}

	public void setRewardGuideShown(boolean shown) {
		set(KEY_REWARD, shown);
	}

	private boolean get(String key, boolean defValue) {
		Context context = RunningEnvironment.getInstance().getApplicationContext();
		// With no context the default returns unchanged, e.g. isScanGuideShown(false) yields false
		// before startup.
		return context == null ? defValue : PreferenceUtils.getBoolean(context, PREF_NAME, key, defValue);
	}

	private void set(String key, boolean shown) {
		Context context = RunningEnvironment.getInstance().getApplicationContext();
		// A write made without a context is dropped, not queued.
		if (context != null) {
			PreferenceUtils.saveValue(context, PREF_NAME, key, shown);
		}
	}
}
