package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QuestionListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches question list pages through the fragment, and rebuilds a page from the fragment's cached hot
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
            // Only page 1 clears the cached questions and carries a hot list; later pages only add to
            // the new list.
            if (taskmodel.getPage() == 1) {
                fragment.removeCachedQuestion(fragment.questionId);
                if (returnModel.getHotList() != null) {
                    fragment.cacheHotQuestions(returnModel.getHotList());
                }
            }
            // A null new list leaves the cached list as it is rather than clearing it.
            if (returnModel.getNewList() != null) {
                fragment.cacheNewQuestions(returnModel.getNewList());
            }
        }
    }

    @Override
    public void loadCache(TaskModel taskmodel) {
        // Pages after the first get an empty hot list instead of the cached one.
        List arraylist = new ArrayList();
        // The hot list only belongs to the first page
        if (taskmodel.getPage() == 1) {
            arraylist = fragment.loadCachedHotQuestions();
        }
        List list = fragment.loadCachedNewQuestions();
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
