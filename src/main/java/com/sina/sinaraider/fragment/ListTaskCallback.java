/*
 * Caches paged list results in the GameListManager singleton: saving page 1 clears the cache first
 * and later pages append, while loading fills the model with the records for the owning
 * WithdrawRecordFragment's current page.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.GameListManager;

import java.util.List;

class ListTaskCallback extends SimpleTaskCallback {
    final WithdrawRecordFragment owner;

    ListTaskCallback(WithdrawRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void saveCache(TaskModel model) {
        if(model.getPage() == 1) {
            GameListManager.getInstance().clear();
        }

        List list = (List)model.getReturnModel();
        // A null or empty result adds nothing, but page 1 has already cleared the cache, so an
        // empty first page leaves it empty.
        if(list != null) {
            if(list.size() > 0) {
                GameListManager.getInstance().addAll(list);
            }
        }
    }

    @Override
    public void loadCache(TaskModel model) {
        model.setReturnModel(GameListManager.getInstance().getRecords(this.owner.page));
    }
}
