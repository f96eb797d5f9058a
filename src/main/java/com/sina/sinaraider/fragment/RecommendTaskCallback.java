/*
 * Handles cache work for a recommend-list request sent by RequestProcessor. saveCache hands the
 * model to a CacheLoadRunnable on a background thread. loadCache reads the cache on the calling
 * thread and sets the first stored model as the task's return model. If nothing is stored, the
 * task's return model is left as it is.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

import java.util.List;

class RecommendTaskCallback extends SimpleTaskCallback {
    final QaRecommendTabFragment fragment;

    RecommendTaskCallback(QaRecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel model) {
        RunningEnvironment.getInstance().runInBackground(new CacheLoadRunnable(this, model));
    }
    
    @Override
    public void loadCache(TaskModel model) {
        List<QAListRecommendModel> result = fragment.loadFromDb();
        if (result != null && result.size() > 0) {
            model.setReturnModel(result.get(0));
        }
    }
}
