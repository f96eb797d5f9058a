/*
 * Keeps the request layer's cache in step with the owning fragment's database: saveCache writes
 * each fetched page through the fragment, and loadCache fills a task with one page read back from
 * it.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.ArrayList;
import java.util.List;

class AnswersRequestListener  extends SimpleTaskCallback{
	final MyAnswersFragment owner;
	AnswersRequestListener(MyAnswersFragment fragment) {
		owner = fragment;
	}


    @SuppressWarnings("unchecked")
    @Override
    public void saveCache(TaskModel taskModel) {
        // Emptying the store before page 1 is saved means a fresh first page replaces all older
        // cached pages instead of mixing with them.
        if (taskModel.getPage()==1) { //第一页

            owner.clearCache(); //清空全部缓存
        }
        ArrayList<MyAnswersModel> answers = (ArrayList<MyAnswersModel>) taskModel.getReturnModel();
        if (answers!=null && answers.size()>0) {
            owner.saveAnswers(answers);
        }

    }


    @Override
    public void loadCache(TaskModel taskModel) {
        List<MyAnswersModel> answers = owner.loadCachedAnswers();
        // An empty or null cache read leaves the task's return model untouched.
        if (answers!=null && answers.size()!=0) {
            taskModel.setReturnModel(answers);
        }
    }
}
