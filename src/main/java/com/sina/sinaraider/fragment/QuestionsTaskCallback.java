/*
 * Cache hooks for the question requests. saveCache wipes the whole store on page 1, then stores
 * any returned rows under the current account. loadCache fills the task from the store only when
 * it finds rows; otherwise it leaves the task's return model unchanged.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

import java.util.ArrayList;
import java.util.List;

class QuestionsTaskCallback extends SimpleTaskCallback {
	MyAttentionQuestionsFragment fragment;

	public QuestionsTaskCallback(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void saveCache(TaskModel taskModel) {
		// 如果是第一页则清空数据库
		if (taskModel.getPage() == 1) {
			fragment.clearCache();
		}
		ArrayList<MyAttenQuestionsModel> rtnList = (ArrayList<MyAttenQuestionsModel>) taskModel
				.getReturnModel();

		if (rtnList != null && rtnList.size() > 0) {
			fragment.cacheQuestions(rtnList);
		}
	}

	@Override
	public void loadCache(TaskModel taskModel) {
		List<MyAttenQuestionsModel> dbModels = fragment.loadQuestionsFromDb();

		if (dbModels != null && dbModels.size() != 0) {
			taskModel.setReturnModel(dbModels);
		}
	}
}
