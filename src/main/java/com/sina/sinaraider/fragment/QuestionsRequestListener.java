/*
 * Cache hooks for the questions request. saveCache writes fetched items into the fragment's local
 * store, and loadCache hands stored items back to the task. Both go through the Db4oHelper methods
 * on MyQuestionsFragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

import java.util.ArrayList;
import java.util.List;

/** The Class QuestionsRequestListener. */
class QuestionsRequestListener extends SimpleTaskCallback {
	final MyQuestionsFragment owner;
	
	QuestionsRequestListener(MyQuestionsFragment owner) {
		this.owner = owner;	
	}

    /*
     * (non-Javadoc)
     * @see com.sina.engine.base.request.callback.SimpleTaskCallback#saveCache(com.sina.engine.base.request.model.TaskModel)
     */
    @Override
    public void saveCache(TaskModel task) {
        // 原则上只有第一页拉取的时候才清除
        if (task.getPage() == 1) {
            owner.clearLocalCache();
        }

        // The return model is assumed to be a list of MyQuestionsModel, as the request builder
        // sets the list type and model class.
        ArrayList<MyQuestionsModel> listJson = (ArrayList<MyQuestionsModel>) task.getReturnModel();
        // A null or empty result writes nothing. After a page-1 wipe, an empty first page
        // therefore leaves the store empty.
        if (listJson != null && listJson.size() > 0) {
            owner.saveToLocalCache(listJson);
        }

    }

    /*
     * (non-Javadoc)
     * @see com.sina.engine.base.request.callback.SimpleTaskCallback#loadCache(com.sina.engine.base.request.model.TaskModel)
     */
    @Override
    public void loadCache(TaskModel task) {
        // loadLocalCache chooses the page from how many items the fragment already holds.
        List<MyQuestionsModel> myQuestionsList = owner.loadLocalCache();
        // When the cache yields nothing, the task's return model is left as it was.
        if (myQuestionsList != null && myQuestionsList.size() != 0) {
            task.setReturnModel(myQuestionsList);
        }
    }
}
