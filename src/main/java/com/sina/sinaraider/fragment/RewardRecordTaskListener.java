/*
 * Cache hooks that persist and restore outgoing tip records through the fragment's Db4o helpers.
 * saveToCache wipes the store for a page-1 task, then saves any non-empty returned list.
 * loadFromCache fills the task with the cached page after the records already loaded, or with null
 * when that page is empty.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.listener.CacheTaskListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RewardRecordOutcomeListModel;

import java.util.List;

class RewardRecordTaskListener extends CacheTaskListener {
    final RewardRecordOutcomeFragment fragment;

    RewardRecordTaskListener(RewardRecordOutcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveToCache(TaskModel task) {
        if (task.getPage() == 1) {
            fragment.clearCache();
        }

        List<RewardRecordOutcomeListModel> list = (List<RewardRecordOutcomeListModel>) task.getReturnModel();
        if (list != null && list.size() > 0) {
            fragment.saveRecords(list);
        }
    }

    @Override
    public void loadFromCache(TaskModel task) {
        List<RewardRecordOutcomeListModel> list = fragment.loadCachedRecords();
        if (list != null && list.size() > 0)
            task.setReturnModel(list);
        else
            task.setReturnModel(null);
    }
}
