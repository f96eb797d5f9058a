package com.sina.sinaraider.usercredit;

import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.BaseRequestModel;
import com.sina.sinaraider.returnmodel.AppConfigModel;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.PreferenceUtils;

/**
 * The app's configuration from the server: tip and withdrawal limits, the notes and pages of the
 * reward screens, the service QQ, and the game and channel switches. requestAppConfig asks the
 * server at each start; the last answer is kept in the preference file "app_config", so the
 * values of the previous run hold until the new answer comes (the Mi SDK is set up from them
 * before any request). Before any answer at all, the switches come from the build
 * (AppConfigUtils), the texts are empty, withdrawal is off and every tip counts as over the range.
 */
public class ConfigurationManager {

	private static final String PREFS = "app_config";

	private static final ConfigurationManager instance = new ConfigurationManager();

	public static ConfigurationManager getInstance() {
		return instance;
	}

	private ConfigurationManager() {
	}

	private static Context context() {
		return RunningEnvironment.getInstance().getApplicationContext();
	}

	public void requestAppConfig() {
		BaseRequestModel requestModel = new BaseRequestModel(AppConstants.REQUEST_MODULE,
				AppConstants.APP_CONFIG_ACTION);
		RequestBuilder builder = new RequestBuilder();
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AppConfigModel.class);
		RequestProcessor.request(true, requestModel, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				if (AppConstants.RESULT_OK.equals(task.getResult())
						&& task.getReturnModel() instanceof AppConfigModel) {
					save((AppConfigModel) task.getReturnModel());
				} else {
					LogUtils.d("CONFIG", "app config not received: " + task.getResult());
				}
			}
		}, null);
	}

	void save(AppConfigModel config) {
		Context context = context();
		if (context == null) {
			return;
		}
		PreferenceUtils.saveValue(context, PREFS, "received", true);
		PreferenceUtils.saveValue(context, PREFS, "singleGame", config.isSingleGame());
		PreferenceUtils.saveValue(context, PREFS, "withdrawCash", config.isWithdrawCash());
		PreferenceUtils.saveValue(context, PREFS, "baiduChannel", config.isBaiduChannel());
		PreferenceUtils.putString(context, PREFS, "cashNote", config.getCashNote());
		PreferenceUtils.putString(context, PREFS, "donateOverRange", config.getDonateOverRange());
		PreferenceUtils.putString(context, PREFS, "minWithdraw", config.getMinWithdraw());
		PreferenceUtils.putString(context, PREFS, "rewardIntroduction", config.getRewardIntroduction());
		PreferenceUtils.putString(context, PREFS, "serviceQQ", config.getServiceQQ());
		PreferenceUtils.putString(context, PREFS, "donateRankImgUrl", config.getDonateRankImgUrl());
		PreferenceUtils.putString(context, PREFS, "tuhaoUrl", config.getTuhaoUrl());
		PreferenceUtils.putString(context, PREFS, "qCodeIntroUrl", config.getqCodeIntroUrl());
		PreferenceUtils.putString(context, PREFS, "miAppId", config.getMiAppId());
		PreferenceUtils.putString(context, PREFS, "miAppKey", config.getMiAppKey());
	}

	private boolean received() {
		Context context = context();
		return context != null && PreferenceUtils.getBoolean(context, PREFS, "received", false);
	}

	private String text(String key) {
		Context context = context();
		String value = context == null ? null : PreferenceUtils.getString(context, PREFS, key, null);
		return value == null ? "" : value;
	}

	private boolean flag(String key) {
		return received() && PreferenceUtils.getBoolean(context(), PREFS, key, false);
	}

	/** The smallest amount that may be withdrawn. */
	public Money getMinWithdraw() {
		return new Money(text("minWithdraw"));
	}

	/** Tips beyond this amount (with what the user has tipped before) need the gesture check. */
	public Money getAppConfigDonateOverRange() {
		return new Money(text("donateOverRange"));
	}

	/** Whether withdrawing is open; when not, getAppConfigCashNote says why. */
	public boolean withdrawCash() {
		return flag("withdrawCash");
	}

	public String getAppConfigCashNote() {
		return text("cashNote");
	}

	public String getRewardIntroduction() {
		return text("rewardIntroduction");
	}

	public String getServiceQQ() {
		return text("serviceQQ");
	}

	public String getDonateRankImgUrl() {
		return text("donateRankImgUrl");
	}

	public String getTuhaoUrl() {
		return text("tuhaoUrl");
	}

	public String getqCodeIntroUrl() {
		return text("qCodeIntroUrl");
	}

	public String getMiAppId() {
		return text("miAppId");
	}

	public String getMiAppKey() {
		return text("miAppKey");
	}

	public boolean isSingleGame() {
		if (received()) {
			return flag("singleGame");
		}
		return AppConfigUtils.isSingleGameEnabled(context());
	}

	public boolean isBaiduChannel() {
		if (received()) {
			return flag("baiduChannel");
		}
		return AppConfigUtils.isBaiduChannel(context());
	}
}
