/*
 * Clears all stored search history off the main thread, then empties the history fragment's list
 * through its handler, queues an adapter refresh, reloads history in the search fragment and
 * closes the confirm dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.request.process.SearchHistoryManager;

class ClearHistoryRunnable implements Runnable {
    final ClearHistoryConfirmListener owner;
    final DialogInterface dialog;


    ClearHistoryRunnable(ClearHistoryConfirmListener confirmClearListener3, DialogInterface dialogInterface) {
        this.owner=confirmClearListener3;
        this.dialog = dialogInterface;
    }

    @Override
    public void run(){
        SearchHistoryManager.getInstance().clearRecords();
        // The clear is queued ahead of message 1 on the same handler, so the adapter refresh runs
        // after the list is empty.
        owner.owner.adapter.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.owner.adapter.fragment.records.clear();
            }
        });
        owner.owner.adapter.fragment.handler.sendEmptyMessage(1);
        owner.owner.adapter.fragment.parent.loadHistory();
        dialog.dismiss();
    }
}
