/*
 * Background job, created by QaListTaskListener.saveCache, that writes a fetched QAListModel into
 * the owner's local cache. For page 1 the owner's cache is cleared first, so a first page replaces
 * what was stored while later pages add to it. Hot items are saved before new items, and each is
 * flagged with setmIsHot so the two groups can be split again when read back. Null entries are
 * skipped, and each write goes through owner.saveQaModel one model at a time.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Iterator;
import java.util.List;

class QaListResultRunnable implements Runnable {
    final QaListTaskListener listener;
    final TaskModel taskModel;

    QaListResultRunnable(QaListTaskListener qalisttasklistener, TaskModel taskmodel) {
        listener = qalisttasklistener;
        taskModel = taskmodel;
    }

    @Override
    public void run() {
        if (taskModel.getPage() == 1)
            listener.owner.clearCache();
        // A null return model leaves the cache cleared on page 1, or untouched on later pages.
        QAListModel qalistmodel = (QAListModel)taskModel.getReturnModel();
        if (qalistmodel != null) {
            List<QAModel> list = qalistmodel.getHotList();
            if (list != null && list.size() > 0) {
                Iterator<QAModel> iterator = list.iterator();
                // Runs until the iterator is exhausted, the same as a while loop on hasNext.
                do
                {
                    if (!iterator.hasNext())
                        break;
                    QAModel qamodel = iterator.next();
                    if (qamodel != null) {
                        qamodel.setmIsHot(true);
                        listener.owner.saveQaModel(qamodel);
                    }
                } while (true);
            }
            List<QAModel> list1 = qalistmodel.getNewList();
            if (list1 != null && list1.size() > 0) {
                Iterator<QAModel> iterator1 = list1.iterator();
                do
                {
                    if (!iterator1.hasNext())
                        break;
                    QAModel qamodel1 = iterator1.next();
                    if (qamodel1 != null) {
                        qamodel1.setmIsHot(false);
                        listener.owner.saveQaModel(qamodel1);
                    }
                } while (true);
            }
        }
    }
}
