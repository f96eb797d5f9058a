package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.UserInfoRequestModel;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Changes the signed-in user's profile on the server: a new avatar (the picture file is sent) or
 * a new nickname. The server answers with the profile as it now is, which UserManager keeps.
 */
public class AvatarRequestProcess {

	static final String USER_INFO_ACTION = "user_info_modify";

	/** type: a new avatar (the picture at avatarPath) */
	private static final int TYPE_AVATAR = 1;

	private AvatarRequestProcess() {
	}

	/**
	 * account: the user whose profile it is (the current one). callback gets the answer on the UI
	 * thread, after UserManager has the new profile.
	 */
	public static void modifyUserInfo(final String account, final int type, final String nickName,
			final String avatarPath, final ResultCallback callback) {
		// The picture is read off the UI thread; the request itself runs in the engine's own.
		RunningEnvironment.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				UserInfoRequestModel model = UserRequests.signed(
						new UserInfoRequestModel(AppConstants.API_BASE, USER_INFO_ACTION));
				model.setGuid(account);
				model.setType(type);
				model.setNickName(nickName);
				if (type == TYPE_AVATAR) {
					model.setAvatar(UserRequests.fileAsBase64(avatarPath));
				}
				RequestProcessor.request(true, model, UserRequests.action(UserItem.class), new ResultCallback() {
					@Override
					public void resultCallBack(TaskModel task) {
						if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult())
								&& task.getReturnModel() instanceof UserItem) {
							UserItem item = (UserItem) task.getReturnModel();
							UserManager.getInstance().onUserInfoReceived(account, item.getNickName(),
									item.getHeadUrl(), null);
						}
						if (callback != null) {
							callback.resultCallBack(task);
						}
					}
				}, null);
			}
		});
	}
}
