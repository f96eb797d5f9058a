package com.sina.sinaraider.usercredit;

/**
 * The result of unfollowing a user.
 */
public interface AttendResultListener {
	void onCancelAttendSuccess(String uid, RelationType relationType);

	void onCancelAttendFail(String uid);
}
