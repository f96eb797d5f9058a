package com.sina.sinaraider.usercredit;

/**
 * The result of following a user.
 */
public interface AttentionResultListener {
	void onAttendSuccess(String uid, RelationType relationType);

	void onAttendFail(String uid);
}
