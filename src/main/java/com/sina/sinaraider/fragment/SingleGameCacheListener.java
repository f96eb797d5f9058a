/*
 * Cache hooks for the game page request. Saving tags the returned model with the fragment's gameId
 * and stores it, while loading reads the cached models for the fragment's current page back into
 * the task.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.List;

class SingleGameCacheListener extends SimpleTaskCallback {
    final SingleGameFragment2 owner;

    SingleGameCacheListener(SingleGameFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void saveCache(TaskModel task) {
        // A page-1 result clears the owner's cache before anything new is saved.
        if (task.getPage() == 1) {
            owner.clearCache();
        }
        SingleGameModel newModel = (SingleGameModel) task.getReturnModel();
        if (newModel != null) {
            // The returned model is tagged with the owner's gameId before it is saved.
            newModel.setGameId(owner.gameId);
            owner.saveToDb(newModel);
        }

    }

    @Override
    public void loadCache(TaskModel task) {
        List<SingleGameModel> models = owner.queryCachedGames(owner.page);
        // With nothing cached, the task's return model is left as it was; otherwise only the first
        // model in the list is used.
        if (models.size() > 0) {
            task.setReturnModel(models.get(0));
        }
    }
}
