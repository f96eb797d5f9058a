package com.sina.sinaraider.usercredit;

import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;

/**
 * Base of the result callbacks of the comment and vote requests: it logs each result; the
 * subclasses handle it after calling super.
 */
public class BaseResultCallback implements ResultCallback {

	@Override
	public void resultCallBack(TaskModel task) {
		LogUtils.d("QA", "result " + task.getResult() + ": " + task.getMessage());
	}
}
