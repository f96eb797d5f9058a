/*
 * Runs on a background thread, queued by QaListTaskCallback.saveCache, and copies a loaded
 * question list into the fragment's local database. A first page wipes the database before
 * anything is saved. Then every non-null item in the hot list, followed by every non-null item in
 * the new list, is saved through the fragment with its hot flag set to match the list it came
 * from.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.List;

class CacheSaveTask implements Runnable {
    final TaskModel model;
    final QaListTaskCallback callback;

    CacheSaveTask(QaListTaskCallback callback, TaskModel model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void run() {
        if (this.model.getPage() == 1) {
            callback.fragment.clearDb();
        }
        // A null return model saves nothing, but for page 1 the database has already been cleared
        // by then.
        QAListModel qaListModel = (QAListModel) this.model.getReturnModel();
        if (qaListModel != null) {
            List<QAModel> qaList = qaListModel.getHotList();
            if (qaList != null && qaList.size() > 0) {
                for (QAModel model : qaList) {
                    if (model != null) {
                        model.setmIsHot(true);
                        callback.fragment.saveToDb(model);
                    }
                }
            }
            qaList = qaListModel.getNewList();
            if (qaList != null && qaList.size() > 0) {
                for (QAModel model : qaList) {
                    if (model != null) {
                        model.setmIsHot(false);
                        this.callback.fragment.saveToDb(model);
                    }
                }
            }
        }
    }
}
