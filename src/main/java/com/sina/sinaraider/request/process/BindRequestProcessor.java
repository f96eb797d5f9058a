package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.BindPhoneRequestModel;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;

/**
 * Binds a phone number to the signed-in account with the code sent to it (UserManager's
 * requestCodeNumberForReason), a new one in place of the old one too. Once bound, the account
 * information is synced again.
 */
public class BindRequestProcessor {

	static final String BIND_PHONE_ACTION = "phone_bind";

	/** The answer to a bind request, on the UI thread. */
	public interface BindCallback {

		void onBindSuccess(TaskModel taskModel);

		void onBindFailure(TaskModel taskModel);
	}

	private static final BindRequestProcessor instance = new BindRequestProcessor();

	public static BindRequestProcessor getInstance() {
		return instance;
	}

	private BindRequestProcessor() {
	}

	/** Binds phone; gesturePwd (may be null) is the reward password set along with it. */
	public void bindPhone(String gesturePwd, String phone, String code, String seed, final BindCallback callback) {
		BindPhoneRequestModel model = UserRequests.signed(
				new BindPhoneRequestModel(AppConstants.API_BASE, BIND_PHONE_ACTION));
		model.setPhone(phone);
		model.setCode(code);
		model.setSeed(seed);
		model.setGesturePwd(gesturePwd);
		RequestProcessor.request(true, model, UserRequests.action(null), new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				// The result is compared with RESULT_OK ignoring case; anything else, a missing
				// result included, is a failure.
				if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult())) {
					// The account sync is started on every success, even with no callback.
					AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
					if (callback != null) {
						callback.onBindSuccess(task);
					}
				} else if (callback != null) {
					callback.onBindFailure(task);
				}
			}
		}, null);
	}

	/** Binds a new phone number in place of the one bound now. */
	public void bindPhoneNumber(String phone, String code, String seed, BindCallback callback) {
		// Replacing a number sets no reward password, so gesturePwd is always null here.
		bindPhone(null, phone, code, seed, callback);
	}
}
