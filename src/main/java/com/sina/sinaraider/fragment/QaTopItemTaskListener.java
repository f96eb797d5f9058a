/*
 * Cache callback passed with QaListFragment's list request. saveCache writes the result through a
 * QaTopItemResultRunnable on a background thread. loadCache reads the owner's cached page and,
 * when it is not empty, sets only its first model as the task's return model.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.List;

class QaTopItemTaskListener extends SimpleTaskCallback {
    final QaListFragment owner;

    QaTopItemTaskListener(QaListFragment qalistfragment) {
        owner = qalistfragment;
    }

    @Override
    public void saveCache(TaskModel taskmodel) {
        RunningEnvironment.getInstance().runInBackground(new QaTopItemResultRunnable(this, taskmodel));
    }

    @Override
    public void loadCache(TaskModel taskmodel) {
        List<QAModel> list = owner.loadCachedList();
        // An empty cache leaves the return model unchanged.
        if (list.size() > 0) {
            QAModel qamodel = list.get(0);
            taskmodel.setReturnModel(qamodel);
        }
    }
}
