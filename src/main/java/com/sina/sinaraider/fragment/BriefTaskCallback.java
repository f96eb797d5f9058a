/*
 * Caches the brief request: saveCache sends the returned model to a background database write, and
 * loadCache fills the task with the first stored model if there is one.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RaiderBriefModel;

import java.util.List;

import com.sina.engine.base.request.callback.SimpleTaskCallback;

class BriefTaskCallback extends SimpleTaskCallback
{
    final RaiderBriefFragment fragment;

    BriefTaskCallback(final RaiderBriefFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel)
    {
        // The cast assumes this task's return model is a RaiderBriefModel; any other type throws
        // ClassCastException.
        RaiderBriefModel returnModel = (RaiderBriefModel) taskModel.getReturnModel();

        RunningEnvironment.getInstance().runInBackground(new BriefLoadRunnable(this, returnModel));
    }

    @Override
    public void loadCache(TaskModel taskModel)
    {
        List<RaiderBriefModel> results = fragment.loadFromDb();

        // If no rows are stored, the task's return model is left as it was.
        if (results != null && results.size() > 0)
        {
            RaiderBriefModel dbModel = results.get(0);
            taskModel.setReturnModel(dbModel);
        }
    }
}
