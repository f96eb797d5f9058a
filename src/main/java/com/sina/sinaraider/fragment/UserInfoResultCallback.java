/*
 * Passes the result of the user-info request to the fragment: it stores the returned model in
 * userInfo and then calls bindUserInfo, which does nothing when the model is null.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.OtherUserInfoModel;

class UserInfoResultCallback implements ResultCallback {

    final OtherUserFragment fragment;

    UserInfoResultCallback(OtherUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel task) {
        boolean running = task.isTaskRun();
        if (task != null) {
            // The cast depends on the request having set OtherUserInfoModel as its model class.
            fragment.userInfo = (OtherUserInfoModel) task.getReturnModel();
            fragment.bindUserInfo();
        }
    }
}
