/*
 * Cache hooks for the withdraw record request. saveCache stores each returned page in the
 * GameListManager singleton and clears it first for page 1. loadCache fills the task's return
 * model from that store for the fragment's current page.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.GameListManager;
import com.sina.sinaraider.returnmodel.WithDrawRecordItemModel;

import java.util.List;

class RecordRequestCallback extends SimpleTaskCallback {
    final WithdrawRecordFragment2 owner;

    RecordRequestCallback(WithdrawRecordFragment2 withdrawrecordfragment2) {
        owner = withdrawrecordfragment2;
    }

    @Override
    public void saveCache(TaskModel taskmodel) {
		// Page 1 starts a fresh list, so earlier records are dropped before the new ones are
		// added.
		if (taskmodel.getPage() == 1) {
			GameListManager.getInstance().clear();
		}
        List<WithDrawRecordItemModel> list;
        // A null or empty result leaves the store unchanged.
        if ((list = (List)taskmodel
				.getReturnModel())!=null && list.size() > 0) {
            GameListManager.getInstance().addAll(list);
        }
    }

    @Override
    public void loadCache(TaskModel taskmodel) {
		// owner.page is read at call time, so the page must already be set by the fragment.
		taskmodel.setReturnModel(GameListManager
				.getInstance().getRecords(owner.page));
    }

}
