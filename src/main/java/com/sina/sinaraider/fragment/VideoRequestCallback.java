/*
 * Cache hooks for the video list request, backed by VideoListFragment's Db4o database. Saving
 * clears the database on page 1 and stores non-empty results. Loading hands back the next page
 * read from the database.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RaiderModel;

import java.util.ArrayList;
import java.util.List;

class  VideoRequestCallback extends SimpleTaskCallback
{


    final VideoListFragment fragment;

    VideoRequestCallback(VideoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel model)
    {
        if (model.getPage() == 1)
        {
            fragment.clearCache();
        }
        // The request asked for a list of RaiderModel, so the return model is cast without a
        // check.
        ArrayList<RaiderModel> result = (ArrayList<RaiderModel>) model.getReturnModel();
        if (result != null && result.size() > 0)
        {
            fragment.saveModelsToDb(result);
        }

    }

    @Override
    public void loadCache(TaskModel model)
    {
        List<RaiderModel> models = fragment.loadModelsFromDb();
        // An empty read leaves the task's return model untouched, so no empty list is passed on as
        // cached data.
        if (models != null && models.size() != 0)
        {
            model.setReturnModel(models);
        }
    }

}
