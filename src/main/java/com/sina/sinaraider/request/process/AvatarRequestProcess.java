package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.UserInfoRequestModel;

/**
 * Changes the signed-in user's profile on the server: a new avatar or cover (the picture file is
 * sent) or a new nickname. The callers sync the account afterwards, which brings the new profile.
 */
public class AvatarRequestProcess {

	/** a new avatar: the picture */
	static final String AVATAR_ACTION = "avatar_upload";
	/** a new cover (the background of the user's page): the picture */
	static final String COVER_ACTION = "cover_upload";
	/** a new nickname: UserManager's account actions */
	static final String USER_INFO_ACTION = "modify_user_info";

	/** type: a new avatar (the picture at avatarPath); 2 is a new nickname */
	private static final int TYPE_AVATAR = 1;
	/** type: a new cover (the picture at avatarPath) */
	public static final int TYPE_COVER = 3;

	private AvatarRequestProcess() {
	}

	/**
	 * account: the user whose profile it is (the current one). callback gets the answer on the UI
	 * thread.
	 */
	public static void modifyUserInfo(final String account, final int type, final String nickName,
			final String avatarPath, final ResultCallback callback) {
		// The picture is read off the UI thread; the request itself runs in the engine's own.
		RunningEnvironment.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				// Type 1 goes to the avatar upload, 3 to the cover upload; any other type, 2
				// included, to modify_user_info.
				UserInfoRequestModel model = UserRequests.signed(new UserInfoRequestModel(AppConstants.API_BASE,
						type == TYPE_AVATAR ? AVATAR_ACTION : type == TYPE_COVER ? COVER_ACTION : USER_INFO_ACTION));
				model.setGuid(account);
				model.setType(type);
				model.setNickName(nickName);
				// Only picture types read the file, so for a nickname avatarPath is ignored and
				// may be null.
				if (type == TYPE_AVATAR || type == TYPE_COVER) {
					model.setAvatar(UserRequests.fileAsBase64(avatarPath));
				}
				// The callback gets every answer, failures included; nothing here checks the
				// result.
				RequestProcessor.request(true, model, UserRequests.action(null), callback, null);
			}
		});
	}
}
