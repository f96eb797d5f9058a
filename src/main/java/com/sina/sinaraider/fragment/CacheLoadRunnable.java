/*
 * Runs on a background thread when RecommendTaskCallback.saveCache hands it to
 * RunningEnvironment.runInBackground. It writes a finished request's list model into the
 * fragment's db4o cache.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

class CacheLoadRunnable implements Runnable {
    final RecommendTaskCallback callback;
    final TaskModel taskModel;

    CacheLoadRunnable(RecommendTaskCallback callback, TaskModel taskModel) {
        this.callback = callback;
        this.taskModel = taskModel;
    }

    @Override
    public void run() {
        // A first-page result wipes the cache before saving, so later pages add to a fresh first
        // page.
        if (taskModel.getPage() == 1) {
            callback.fragment.clearDb();
        }
        
        QAListRecommendModel listModel = (QAListRecommendModel) taskModel.getReturnModel();
        callback.fragment.saveToDb(listModel);
        
    }
}
