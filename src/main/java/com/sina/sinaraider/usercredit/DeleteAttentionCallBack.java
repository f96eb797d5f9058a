package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * The result of removing followed questions (questionIds or all of them).
 */
public interface DeleteAttentionCallBack {
	void onDeleteSucceed(String account, List<String> questionIds);

	void onDeleteAllSucceed(String account);

	void onOperationFailed(String message);
}
