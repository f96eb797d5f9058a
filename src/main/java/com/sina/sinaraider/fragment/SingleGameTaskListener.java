/*
 * Cache hooks for single-game requests. saveCache writes each returned model to the database under
 * the fragment's game id. loadCache fills a task from the rows stored for the page the fragment is
 * on.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.List;

class SingleGameTaskListener extends SimpleTaskCallback {

    final SingleGameFragment fragment;

    SingleGameTaskListener(SingleGameFragment singleGameFragment) {
        this.fragment = singleGameFragment;
    }

    @Override
    public void saveCache(TaskModel task) {

        // Page 1 clears the stored game first, so rows from an earlier fetch do not stay alongside
        // the new first page.
        if (task.getPage() == 1) {
            // first page, remove last game cache
            fragment.removeCachedGame();
        }

        SingleGameModel singleGameModel = (SingleGameModel) task
                .getReturnModel();

        if (singleGameModel != null) {
            // The game id is stamped on the model before saving, so the stored rows belong to this
            // fragment's game.
            singleGameModel.setGameId(fragment.gameId);
            // save to db
            fragment.saveToDb(singleGameModel);
        }
    }

    @Override
    public void loadCache(TaskModel task) {
        List<SingleGameModel> models = fragment
                .loadFromDb(fragment.page);

        // With no stored rows the task's return model is left unchanged; when rows exist, only the
        // first is used.
        if (models.size() > 0) {
            task.setReturnModel(models.get(0));
        }
    }

}
