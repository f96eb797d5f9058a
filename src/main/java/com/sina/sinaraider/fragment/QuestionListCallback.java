package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QuestionListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds question list pages into the fragment, and rebuilds a page from the fragment's cached hot
 * and new lists when loading from cache.
 */
class QuestionListCallback extends SimpleTaskCallback {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    QuestionListCallback(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskmodel) {
        QuestionListModel returnModel = (QuestionListModel)taskmodel.getReturnModel();
        if (returnModel != null) {
            // Only page 1 resets the fragment and carries a hot list; later pages only append to
            // the new list.
            if (taskmodel.getPage() == 1) {
                fragment.onFirstPageLoaded(fragment.questionId);
                if (returnModel.getHotList() != null) {
                    fragment.addHotList(returnModel.getHotList());
                }
            }
            // A null new list leaves the fragment's list as it is rather than clearing it.
            if (returnModel.getNewList() != null) {
                fragment.addNewList(returnModel.getNewList());
            }
        }
    }

    @Override
    public void loadCache(TaskModel taskmodel) {
        // Pages after the first get an empty hot list instead of the cached one.
        List arraylist = new ArrayList();
        // The hot list only belongs to the first page
        if (taskmodel.getPage() == 1) {
            arraylist = fragment.getCachedHotList();
        }
        List list = fragment.getCachedNewList();
        QuestionListModel questionlistmodel = new QuestionListModel();
        // A null cached list is left unset on the model, so handleResponse then skips that list.
        if (arraylist != null) {
            questionlistmodel.setHotList(arraylist);
        }
        if (list != null) {
            questionlistmodel.setNewList(list);
        }
        taskmodel.setReturnModel(questionlistmodel);
    }
}
