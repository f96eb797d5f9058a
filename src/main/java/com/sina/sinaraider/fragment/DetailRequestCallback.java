package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

class DetailRequestCallback extends SimpleTaskCallback {
	final RaiderDetailFragment owner;

	DetailRequestCallback(RaiderDetailFragment fragment) {
		owner = fragment;
	}


	@Override
	public void saveCache(TaskModel t) {
		if (t == null) {
			return;
		}
		// The stored detail for newsId is removed first and then written again, so only the latest
		// copy remains.
		owner.deleteDetailFromDb(owner.newsId);// 此处删了又重新写入数据库
		RaiderDetailInfoModel model = (RaiderDetailInfoModel) t
				.getReturnModel();
		if (model != null) {
			// The id is set from newsId before saving so the cached entry matches what
			// loadDetailFromDb reads.
			model.setAbsId(owner.newsId);
			owner.saveDetailToDb(model);
		}
	}

	@Override
	public void loadCache(TaskModel t) {
		t.setReturnModel(owner.loadDetailFromDb());
	}
}
