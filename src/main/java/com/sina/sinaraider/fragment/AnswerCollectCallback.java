/*
 * Handles the reply to a cancel-collect request. On a "200" result it removes the affected answers
 * from the fragment's shared list and posts a success code to the fragment's handler; otherwise it
 * posts the failure code.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.RequestAnswerOperator.AnswerCollectAction;
import com.sina.sinaraider.requestmodel.AnswerCollectRequestModel;

class AnswerCollectCallback implements RequestCallback
{
    final MyCollectAnswerFragment fragment;

    AnswerCollectCallback(MyCollectAnswerFragment sf)
    {
        fragment = sf;
    }

    @Override
    public void resultCallBack(TaskModel task)
    {
        // A null task counts as failure, and the result is compared as text, so only the string
        // "200" succeeds.
        boolean isOk = task != null && String.valueOf(200).equalsIgnoreCase(task.getResult());
        if (isOk)
        {
            int action = ((AnswerCollectRequestModel)task.getRequestModel()).getAction();
            if (action == AnswerCollectAction.CANCEL_ALL_COLLECT.ordinal())
            {
                fragment.answers.clear();
                fragment.sendMessage(34214);
            }
            else
            {
                fragment.answers.removeAll(fragment.selectedAnswers);
                fragment.selectedAnswers.clear();
                fragment.sendMessage(34213);
            }
        }
        else
        {
            fragment.sendMessage(34215);
        }
    }
}
