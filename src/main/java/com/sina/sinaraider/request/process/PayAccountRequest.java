package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.PayAccountRequestModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;

/**
 * Sets the account the signed-in user's withdrawals are paid to: the account, the real name and
 * the account's payment QR code picture.
 */
public class PayAccountRequest {

	static final String PAY_ACCOUNT_ACTION = "pay_account";

	private PayAccountRequest() {
	}

	/**
	 * action 1: keep the QR code, or replace it with the picture at qrCodePath when there is one;
	 * action 0: delete it. callback gets the answer on the UI thread (a return model on success).
	 */
	public static void setPayAccount(final int action, final String payAccount, final String realName,
			final String qrCodePath, final ResultCallback callback) {
		// The picture is read off the UI thread; the request itself runs in the engine's own.
		RunningEnvironment.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				// The model is signed inside the background task, so it carries the account
				// current when the task runs, not when the call was made.
				PayAccountRequestModel model = UserRequests.signed(
						new PayAccountRequestModel(AppConstants.API_BASE, PAY_ACCOUNT_ACTION));
				model.setAction(action);
				model.setPayAccount(payAccount);
				model.setRealName(realName);
				// Only action 1 sends a picture. With no readable file at qrCodePath, qrcode stays
				// unset and the current code is kept.
				if (action == 1) {
					model.setQrcode(UserRequests.fileAsBase64(qrCodePath));
				}
				RequestProcessor.request(true, model, UserRequests.action(EmptyReturnModel.class), callback, null);
			}
		});
	}
}
