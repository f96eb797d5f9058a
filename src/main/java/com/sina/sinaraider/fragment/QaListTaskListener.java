/*
 * Cache callback for a QaTabItemFragment request. saveCache hands the result to a
 * QaListResultRunnable on a background thread. loadCache rebuilds a QAListModel from the owner's
 * cached hot and older lists.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.List;

class QaListTaskListener extends SimpleTaskCallback {
    final QaTabItemFragment owner;

    QaListTaskListener(QaTabItemFragment qatabitemfragment) {
        owner = qatabitemfragment;
    }

    @Override
    public void saveCache(TaskModel taskmodel) {
        RunningEnvironment.getInstance().runInBackground(new QaListResultRunnable(this, taskmodel));
    }

    @Override
    public void loadCache(TaskModel taskmodel) {
        List<QAModel> list = owner.loadCachedQaList();
        List<QAModel> list1 = owner.loadCachedOlderQaList();
        // The task's return model is replaced only when at least one cached list has items; when
        // both are empty it stays as it was.
        if (list.size() > 0 || list1.size() > 0) {
            QAListModel qalistmodel = new QAListModel();
            qalistmodel.setHotList(list);
            qalistmodel.setNewList(list1);
            taskmodel.setReturnModel(qalistmodel);
        }
    }
}
