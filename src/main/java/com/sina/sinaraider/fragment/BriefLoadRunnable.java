/*
 * A background task that passes one brief model to the fragment's database save;
 * BriefTaskCallback.saveCache queues it so the write runs off the calling thread.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaiderBriefModel;

class BriefLoadRunnable implements Runnable
{
    final BriefTaskCallback task;
    final RaiderBriefModel  model;

    BriefLoadRunnable(final BriefTaskCallback task, final RaiderBriefModel model)
    {
        this.task = task;
        this.model = model;
    }

    @Override
    public void run()
    {
        task.fragment.saveToDb(model);
    }
}
