/*
 * Cache hooks for the mash-up request. Saving a first-page result clears MashUpFragment's cache,
 * then stamps the returned model with the fragment's game id before storing it. Loading makes the
 * first cached model the task's return model.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;

import java.util.List;

/**
 * raiders  mashup 请求回调
 *
 */
class  MashUpRequestCallback extends SimpleTaskCallback
{
    final MashUpFragment fragment;

    MashUpRequestCallback(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel model)
    {
        // Page 1 means fresh data, so older entries are dropped before the new one is written.
        if (model.getPage() == 1)
        {
            fragment.clearCache();
        }

        RaiderMashUpModel data = (RaiderMashUpModel) model.getReturnModel();
        if (data != null)
        {
            data.setGameId(fragment.gameId);
            fragment.saveToCache(data);
        }

    }


    @Override
    public void loadCache(TaskModel model)
    {
        List<RaiderMashUpModel> models = fragment.loadCachedModels();
        if (models != null && models.size() > 0)
        {
            // With an empty cache the task's return model is left as it was.
            model.setReturnModel(models.get(0));
        }
    }

}
