package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AccountInfoRequestModel;

/**
 * 帐户信息同步：asks the server for the current user's account information (profile, level, money,
 * payout account, counts, banned state, gesture password) and hands the answer to UserManager,
 * which stores it and tells the screens what changed.
 */
public class AccountInfoManager {

	private static final AccountInfoManager instance = new AccountInfoManager();

	public static AccountInfoManager getInstance() {
		return instance;
	}

	static {
		// Registers the single instance when the class loads, before any caller can reach it.
		RunningEnvironment.getInstance().addManager(instance);
	}

	private AccountInfoManager() {
	}

	/** Syncs the current user's account; nothing happens while nobody is logged in. */
	public void requestCurrentAccountInfoForReason(SyncReason reason) {
		requestAccountInfo(reason, null);
	}

	/** As above; gestureCallback (may be null) hears whether a gesture password is set. */
	void requestAccountInfo(SyncReason reason, final GestureVerifyCallback gestureCallback) {
		final UserManager userManager = UserManager.getInstance();
		// Without a login there is no guid or token to send; a gesture caller still gets onError
		// so it is not left waiting.
		if (!userManager.isLogin()) {
			if (gestureCallback != null) {
				gestureCallback.onError();
			}
			return;
		}
		final String guid = userManager.getCurrentGuid();
		AccountInfoRequestModel requestModel = new AccountInfoRequestModel(AppConstants.API_BASE,
				AppConstants.API_ACCOUNT_INFO);
		requestModel.setGuid(guid);
		requestModel.setGtoken(userManager.getCurrentGtoken());
		requestModel.setDeadline(userManager.getCurrentDeadLine());
		// The server reads the sync reason by ordinal, so reordering SyncReason changes what is
		// sent.
		requestModel.setType(String.valueOf(reason.ordinal()));
		requestModel.setFrom("account");

		RequestBuilder builder = new RequestBuilder();
		// No cache is read or written, so every sync goes to the server.
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AccountInfo.class);

		RequestProcessor.request(true, requestModel, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				AccountInfo info = task.getReturnModel() instanceof AccountInfo ? (AccountInfo) task.getReturnModel()
						: null;
				if (AppConstants.RESULT_OK.equals(task.getResult()) && info != null) {
					// The answer carries no account, so it is tied to the guid captured when the
					// request was made, even if the user changed meanwhile.
					info.setAccount(guid);
					userManager.updateAccountInfo(info);
					if (gestureCallback != null) {
						if (info.isGesture()) {
							gestureCallback.onGestureEnabled();
						} else {
							gestureCallback.onGestureDisabled();
						}
					}
				} else {
					// A failed or unparsed answer still goes to UserManager, keyed by the
					// requesting guid.
					userManager.onAccountAnswer(guid, task);
					if (gestureCallback != null) {
						gestureCallback.onError();
					}
				}
			}
		}, null);
	}
}
