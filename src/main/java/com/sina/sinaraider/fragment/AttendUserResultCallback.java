/*
 * Applies the result of one attended-users request to the fragment's shared list and views. A
 * reload (refresh true) empties the list before appending, while a next-page result only appends.
 * After that the adapter is redrawn, the pull spinner is stopped and the load-state view is
 * updated.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;

import java.util.List;

/**
 * AttendUserResultCallback
 */
final class AttendUserResultCallback implements ResultCallback {
	private final MyAttendUserFragment fragment;
	private final boolean refresh;
	
	AttendUserResultCallback(MyAttendUserFragment fragment, boolean refresh){
		this.fragment = fragment;
		this.refresh = refresh;
	}
		
	@SuppressWarnings("unchecked")
	@Override
	public void resultCallBack(TaskModel taskModel) {
		// isTaskRun is read into isOffline; when it is true, the empty-list states below are
		// skipped.
		boolean isOffline = taskModel.isTaskRun();
		if (taskModel != null) {
			List<MyAttendUserModel> userList = (List<MyAttendUserModel>) taskModel.getReturnModel();
			if (refresh) {
				fragment.attendUsers.clear();
			}
			if (userList != null) {
				fragment.attendUsers.addAll(userList);
			}
			fragment.refreshAdapter();
			fragment.pullListener.reset();	
			fragment.loadStateView.setState(2);
		}
		
		fragment.pullToRefreshListView.onRefreshComplete();
		
		//请求服务器失败或返回空的结果
		if (!isOffline && fragment.attendUsers.size() <= 0) {
			// A result code equal to "200" picks state 3; any other code picks state 1.
			if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
				fragment.loadStateView.setState(3);
			} else {
				fragment.loadStateView.setState(1);
			}
		}		
	}
}
