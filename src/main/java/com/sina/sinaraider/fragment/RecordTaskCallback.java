/*
 * Links the request engine's cache hooks to the fragment's db4o record store. When a result is
 * saved, a first page first clears the store, and then any non-empty list is written. When the
 * cache is loaded, the task's return model is filled from the fragment's cached page.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RewardRecordIncomeListModel;

import java.util.List;

class RecordTaskCallback extends SimpleTaskCallback {
    final RewardRecordIncomeFragment fragment;

    RecordTaskCallback(RewardRecordIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        // Page 1 starts a fresh result set, so the whole cache is dropped before the new first
        // page is stored and no old pages from an earlier run survive.
        boolean isFirstPage = taskModel.getPage() == 1;
        if (isFirstPage) {
            this.fragment.clearCache();
        }
        List<RewardRecordIncomeListModel> records = (List<RewardRecordIncomeListModel>) taskModel.getReturnModel();
        if (records != null && records.size() > 0) {
            this.fragment.cacheRecords(records);
        }
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        List<RewardRecordIncomeListModel> records = this.fragment.loadCachedRecords();
        if (records != null && records.size() > 0) {
            taskModel.setReturnModel(records);
        } else {
            // An empty or missing cache page is reported as null, and resultCallBack only
            // processes a non-null return model, so such a load changes nothing in the list.
            taskModel.setReturnModel(null);
        }
    }
}
