package com.sina.sinaraider.request.process;

import android.app.Activity;
import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.BaseRequestModel;
import com.sina.sinaraider.returnmodel.CheckStatusModel;
import com.sina.sinaraider.util.PreferenceUtils;

/**
 * The app's review status (CheckStatusModel) and what it allows: while this version is under
 * review the app offers no downloads (games, the family app), no rating and no update check.
 * The last status the server gave is kept in the preferences, so the gates hold from the start;
 * before any answer nothing is under review.
 */
public class FamilyAppManager {

	private static final String PREF_NAME = "familyApp";
	private static final String KEY_REVIEW = "review";

	private static final FamilyAppManager instance = new FamilyAppManager();

	public static FamilyAppManager getInstance() {
		return instance;
	}

	private FamilyAppManager() {
	}

	/** Asks the server for the review status and keeps it. */
	public void checkStatus(Activity activity) {
		checkStatus(activity, null);
	}

	/** As above; listener (may be null) gets the answer on the UI thread. */
	public void checkStatus(Activity activity, final StatusListener listener) {
		// The application context outlives the activity, so the callback keeps no activity alive.
		final Context context = activity != null ? activity.getApplicationContext()
				: RunningEnvironment.getInstance().getApplicationContext();
		BaseRequestModel model = new BaseRequestModel(AppConstants.REQUEST_HOST, AppConstants.CHECK_STATUS_ACTION);
		RequestBuilder builder = new RequestBuilder();
		// Never read from or written to the request cache, so each check gets a fresh status from
		// the server.
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(CheckStatusModel.class);
		RequestProcessor.request(true, model, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult())
						&& task.getReturnModel() instanceof CheckStatusModel) {
					CheckStatusModel status = (CheckStatusModel) task.getReturnModel();
					if (context != null) {
						// Stored only on a good answer; a failed check keeps the last stored
						// status.
						PreferenceUtils.saveValue(context, PREF_NAME, KEY_REVIEW, status.isReview());
					}
					if (listener != null) {
						listener.onStatusChecked(status);
					}
				} else if (listener != null) {
					listener.onStatusFailed();
				}
			}
		}, null);
	}

	/** Whether the last status the server gave says this version is under review. */
	private boolean isUnderReview(Context context) {
		// No context, or no stored answer yet, counts as not under review, so every gate is open.
		return context != null && PreferenceUtils.getBoolean(context, PREF_NAME, KEY_REVIEW, false);
	}

	/** Whether the app may offer downloads: games' download buttons, the family app's entry. */
	public boolean canShowDownload(Context context) {
		return !isUnderReview(context);
	}

	public boolean shouldShowRate(Context context) {
		return !isUnderReview(context);
	}

	public boolean shouldShowCheckUpdate(Context context) {
		return !isUnderReview(context);
	}
}
