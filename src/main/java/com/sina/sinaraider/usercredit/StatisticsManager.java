package com.sina.sinaraider.usercredit;

import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.StartupRequestModel;
import com.sina.sinaraider.returnmodel.StartupModel;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.PreferenceUtils;
import com.sina.sinaraider.ylzt.BuildConfig;

import java.util.UUID;

/**
 * The start of a run of the app. start(context), called by the Application when it is created,
 * reports the start to the server (the device's own id, the version and the channel); once the
 * server has answered, or the request has failed, loading is complete and every StartupListener
 * registered with RunningEnvironment.addUIListener is told onStartupCheck on the UI thread. A
 * screen that registers later reads isLoadComplete() instead. launchStarted() counts the run once
 * the start logic has been run.
 */
public class StatisticsManager {

	private static final String PREFS = "statistics";

	private static final StatisticsManager instance = new StatisticsManager();

	public static StatisticsManager getInstance() {
		return instance;
	}

	private volatile boolean loadComplete;
	private volatile boolean deviceFirstLaunch;

	private StatisticsManager() {
	}

	/** Called by the Application when it is created: registers the QA relay and reports this run's start. */
	public synchronized void start(Context context) {
		// Reset so a screen checking during this start reads false until the new answer arrives.
		loadComplete = false;
		QaUIListenerRelay.register();
		// Falls back to the given context when there is no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Until the server answers, the device counts as new when this install has never run.
		deviceFirstLaunch = PreferenceUtils.getInt(app, PREFS, "launchCount", 0) == 0;

		StartupRequestModel requestModel = new StartupRequestModel(AppConstants.REQUEST_MODULE,
				AppConstants.APP_START_ACTION);
		requestModel.setDeviceId(getDeviceId(app));
		requestModel.setVersion(AppConfigUtils.getVersionCode(app));
		requestModel.setChannel(BuildConfig.cid);
		RequestBuilder builder = new RequestBuilder();
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(StartupModel.class);
		RequestProcessor.request(true, requestModel, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				if (AppConstants.RESULT_OK.equals(task.getResult())
						&& task.getReturnModel() instanceof StartupModel) {
					// The server's answer replaces the local guess only on success; otherwise the
					// launch-count guess stays.
					deviceFirstLaunch = ((StartupModel) task.getReturnModel()).isFirstLaunch();
				} else {
					LogUtils.d("STAT", "start not reported: " + task.getResult());
				}
				// Called on failure too, so listeners are never left waiting for an answer.
				onLoadComplete();
			}
		}, null);
	}

	void onLoadComplete() {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Set on the UI thread just before the listeners run, so isLoadComplete() already
				// reads true inside them.
				loadComplete = true;
				for (StartupListener listener : RunningEnvironment.getInstance()
						.getUIListeners(StartupListener.class)) {
					listener.onStartupCheck();
				}
			}
		});
	}

	public boolean isLoadComplete() {
		return loadComplete;
	}

	/** True on the first run of the app on this device. */
	public boolean isDeviceFirstLaunch() {
		return deviceFirstLaunch;
	}

	/** Counts this run; called when the app's start logic has run. */
	public void launchStarted() {
		Context context = RunningEnvironment.getInstance().getApplicationContext();
		// Before the application context is set, the run is not counted.
		if (context == null) {
			return;
		}
		// start() treats a count of 0 as a first run; after this call it is 1 or more.
		int count = PreferenceUtils.getInt(context, PREFS, "launchCount", 0) + 1;
		PreferenceUtils.putInt(context, PREFS, "launchCount", count);
		PreferenceUtils.putLong(context, PREFS, "lastLaunchTime", System.currentTimeMillis());
		// The event carries the run's number as text, "3" on the third run.
		StatisticsAgent.onEvent(context, "app_launch", String.valueOf(count), null);
	}

	/** The id this install made for itself on its first run. */
	private static String getDeviceId(Context context) {
		String id = PreferenceUtils.getString(context, PREFS, "deviceId", null);
		// Made on the first call and stored, so later runs send the same id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			PreferenceUtils.putString(context, PREFS, "deviceId", id);
		}
		return id;
	}
}
