/*
 * Task callback for a question's answer-detail request. It saves the request's result through the
 * owning fragment. On a cache load, it fills the task with the detail the fragment has stored.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class AnswerDetailCallback extends SimpleTaskCallback {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    AnswerDetailCallback(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskmodel) {
        AnswerDetailModel returnModel = (AnswerDetailModel)taskmodel.getReturnModel();
        // A null result leaves the cached detail untouched.
        if (returnModel != null) {
            fragment.saveDetailToCache(returnModel);
        }
    }

    @Override
    public void loadCache(TaskModel taskmodel) {
        // When the fragment has no cached detail, the task keeps whatever return model it already
        // had instead of being set to null.
        AnswerDetailModel answerdetailmodel = fragment.loadDetailFromCache();
        if (answerdetailmodel != null) {
            taskmodel.setReturnModel(answerdetailmodel);
        }
    }
}
