/*
 * Applies a page of collected answers from the list request to the fragment. A forced load
 * replaces the list, while any other load appends the page; update times are then formatted for
 * display and the views refreshed. Once the task no longer reports itself running, it either posts
 * an auto-refresh or picks the empty or failure state when the list ended up empty.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;

import com.sina.engine.base.request.callback.RequestCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyCollectAnswerModel;
import com.sina.sinaraider.util.TimeFormatter;

import java.util.Iterator;
import java.util.List;

class CollectResultCallback implements RequestCallback
{
    final MyCollectAnswerFragment fragment;
    /**
     * True for a forced load of page 1, so the old rows are dropped before the new page is added.
     */
    final boolean refresh;

    CollectResultCallback(MyCollectAnswerFragment afg, boolean refresh_)
    {
        fragment = afg;
        refresh = refresh_;
    }

    @Override
    public void resultCallBack(TaskModel task)
    {
        boolean taskRun = task.isTaskRun();
        if (task != null)
        {
            List<MyCollectAnswerModel> returnAnswers = (List<MyCollectAnswerModel>) task.getReturnModel();
            if (refresh)
            {
                fragment.answers.clear();
            }
            MyCollectAnswerModel answer;
            if (returnAnswers != null)
            {
                for (Iterator<MyCollectAnswerModel> iterator = returnAnswers.iterator(); iterator.hasNext(); )
                {
                    answer = iterator.next();
                    if (answer == null)
                    {
                        continue;
                    }
                    // Each non-null row gets a display string built from its raw update time
                    // before it is shown.
                    answer.setUpdateTimeStr(TimeFormatter.formatTime(answer.getUpdateTime()));
                }
                fragment.answers.addAll(returnAnswers);
            }
            fragment.refreshView();
            fragment.pullEventListener.reset();
            fragment.stateView.setState(2);
        }
        fragment.pullRefreshView.onRefreshComplete();
        // Auto-refresh and the empty-state choice happen only for a callback whose task is no
        // longer running.
        if (taskRun)
        {
            return;
        }

        if (task.getIsAuToRefresh())
        {
            Handler handler = new Handler();
            Runnable r = new CollectAnswerRefreshRunnable(this);
            handler.post(r);
        }
        else if (fragment.answers.size() <= 0)
        {
            // An empty list after a "200" result shows state 3; any other result shows state 1.
            boolean isOK = String.valueOf(200).equalsIgnoreCase(task.getResult());
            if (isOK)
            {
                fragment.stateView.setState(3);
            }
            else
            {
                fragment.stateView.setState(1);
            }
        }
    }
}
