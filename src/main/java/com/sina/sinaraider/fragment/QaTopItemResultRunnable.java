/*
 * Background job from QaTopItemTaskListener.saveCache. For page 1 it first clears the owner's Db4o
 * cache, which clearDbCache skips while the list is empty. It then saves the task's return model
 * through saveQaModel when that model is not null.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAModel;

class QaTopItemResultRunnable implements Runnable {
    final QaTopItemTaskListener listener;
    final TaskModel taskModel;

    QaTopItemResultRunnable(QaTopItemTaskListener qatopitemtasklistener, TaskModel taskmodel) {
        listener = qatopitemtasklistener;
        taskModel = taskmodel;
    }

    @Override
    public void run() {
        if (taskModel.getPage() == 1) {
            listener.owner.clearDbCache();
        }
        QAModel qamodel = (QAModel)taskModel.getReturnModel();
        if (qamodel != null) {
            listener.owner.saveQaModel(qamodel);
        }
    }
}
