/*
 * Cache hooks for the home page request. Nothing is written. Reading the cache rebuilds a
 * RaidersHomeModel from the recommended, followed and sorted game lists held by
 * GameAttentionManager.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;

class HomeDataRequestCallback extends SimpleTaskCallback
{

    final RaidersHomeFragment  fragment;

    HomeDataRequestCallback(RaidersHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Left empty, so this callback persists no home data.
     */
    @Override
    public void saveCache(TaskModel model)
    {

    }

    @Override
    public void loadCache(TaskModel model)
    {
        if (GameAttentionManager.getInstance().isEmpty())
        {
            // An empty manager yields a null return model, so the caller finds no cached data.
            model.setReturnModel(null);
        }
        else
        {
            RaidersHomeModel data = new RaidersHomeModel();
            data.setRecommendList(GameAttentionManager.getInstance().getRecommendList());
            data.setAttentionedList(GameAttentionManager.getInstance().getAttentionList());
            data.setNormalList(GameAttentionManager.getInstance().getSortedGameList());
            model.setReturnModel(data);
        }
    }

}
