/*
 * Cache hooks for attended-user requests, backed by the fragment's db4o methods. saveCache
 * rebuilds the store from page 1: the first page wipes it, then each non-empty page is merged in
 * by guid. loadCache fills the task from the store only when stored users exist, and otherwise
 * leaves its return model untouched.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * AttendUserTask
 */
final class AttendUserTask extends SimpleTaskCallback {
	private final MyAttendUserFragment fragment;

	AttendUserTask(MyAttendUserFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * stores the returned page in the database
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void saveCache(TaskModel taskModel) {
		// 清掉数据库
		if (taskModel.getPage() == 1) {
			fragment.clearDatabase();
		}
		ArrayList<MyAttendUserModel> userModels = (ArrayList<MyAttendUserModel>) taskModel.getReturnModel();
		if (userModels != null && userModels.size() > 0) {
			fragment.saveToDatabase(userModels);
		}
	}

	/**
	 * fills the task with the users cached in the database
	 */
	@Override
	public void loadCache(TaskModel taskModel) {
		List<MyAttendUserModel> list = fragment.loadFromDatabase();
		if(list != null && list.size() != 0){
			taskModel.setReturnModel(list);
		}		
	}
}
