/*
 * Sends a signed GET for the phone_number action, parsed as one PhoneNumberModel, and turns the
 * TaskModel into exactly one callback call. Success needs an OK result (case-insensitive) and a
 * model of that type; anything else, even OK without a model, goes to onLoadFailed.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.BaseRequestModel;
import com.sina.sinaraider.returnmodel.PhoneNumberModel;

/**
 * Asks the server which phone number is bound to the signed-in account.
 */
public class PhoneNumberLoader {

	static final String PHONE_NUMBER_ACTION = "phone_number";

	/** The answer, on the UI thread. */
	public interface Callback {

		/** phoneNumber is empty when no phone is bound. */
		void onPhoneNumberLoaded(TaskModel taskModel, String phoneNumber);

		void onLoadFailed(TaskModel taskModel);
	}

	private PhoneNumberLoader() {
	}

	public static void load(final Callback callback) {
		// signed adds guid, gtoken and deadline only when someone is logged in.
		BaseRequestModel model = UserRequests.signed(new BaseRequestModel(AppConstants.API_BASE, PHONE_NUMBER_ACTION));
		RequestProcessor.request(true, model, UserRequests.read(ReturnDataClassTypeEnum.object, PhoneNumberModel.class),
				new ResultCallback() {
					@Override
					public void resultCallBack(TaskModel task) {
						// With no callback the answer is simply dropped.
						if (callback == null) {
							return;
						}
						if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult())
								&& task.getReturnModel() instanceof PhoneNumberModel) {
							String phone = ((PhoneNumberModel) task.getReturnModel()).getPhone();
							// A null phone is passed on as an empty string, so callers need no
							// null check.
							callback.onPhoneNumberLoaded(task, phone == null ? "" : phone);
						} else {
							callback.onLoadFailed(task);
						}
					}
				}, null);
	}
}
