/*
 * Connects the request engine's cache hooks to QaTabItemFragment2. Saving hands the result to a
 * CacheSaveTask on a background thread. Loading reads the next page of cached hot and new items
 * from the fragment's database into the task's return model.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.List;

class QaListTaskCallback extends SimpleTaskCallback {
    final QaTabItemFragment2 fragment;

    QaListTaskCallback(QaTabItemFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        RunningEnvironment.getInstance().runInBackground(new CacheSaveTask(this, taskModel));
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        QAListModel qaListModel;
        List<QAModel> cachedHotList = this.fragment.loadCachedHotList();
        List<QAModel> cachedNewList = this.fragment.loadCachedNewList();
        // When both cached lists are empty the return model is left untouched, so no empty list
        // model is set on the task.
        if (cachedHotList.size() > 0 || cachedNewList.size() > 0) {
            qaListModel = new QAListModel();
            qaListModel.setHotList(cachedHotList);
            qaListModel.setNewList(cachedNewList);
            taskModel.setReturnModel(qaListModel);
        }
    }
}
