/*
 * Cache hooks for the collected-answers request, backed by the fragment's db4o store. Saving page
 * 1 first wipes the store so that it holds only the fresh first page and what follows. Loading
 * hands back stored answers only when there are some.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.listener.TaskListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.ArrayList;
import java.util.List;

class CollectTaskListener extends TaskListener
{
    final MyCollectAnswerFragment fragment;

    CollectTaskListener(MyCollectAnswerFragment cf)
    {
        fragment = cf;
    }

    @Override
    public void onSaveCache(TaskModel task)
    {
        int page = task.getPage();
        if (page == 1)
        {
            fragment.clearDbCache();
        }
        ArrayList<MyAnswersModel> answers = (ArrayList<MyAnswersModel>) task.getReturnModel();
        if (answers != null && answers.size() > 0)
        {
            fragment.saveAnswers(answers);
        }
    }

    @Override
    public void onLoadCache(TaskModel task)
    {
        List<MyAnswersModel> answers = fragment.loadDbAnswers();
        // An empty or null cache leaves the task's return model as it was.
        if (answers != null && answers.size() != 0)
            task.setReturnModel(answers);
    }
}
