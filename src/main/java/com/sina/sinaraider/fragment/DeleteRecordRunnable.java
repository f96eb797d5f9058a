/*
 * Deletes one history record from the store in the background, removes it from the fragment's list
 * on the handler's thread, queues an adapter refresh behind that removal and then reloads history
 * in the search fragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.SearchHistoryManager;

class DeleteRecordRunnable implements Runnable {
    final DeleteRecordClickListener owner;

    DeleteRecordRunnable(DeleteRecordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
        SearchHistoryManager.getInstance().deleteRecord(owner.model);
        owner.adapter.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.adapter.fragment.records.remove(owner.model);
            }
        });
        owner.adapter.fragment.handler.sendEmptyMessage(1);
        owner.adapter.fragment.parent.loadHistory();
    }
}
