/*
 * Applies history list updates on the looper of the thread that creates it: message 0 builds a new
 * adapter and sets it on the list, message 1 tells the current adapter its data changed, and other
 * codes are ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class HistoryHandler extends Handler {
    final SearchHistoryFragment fragment;

    HistoryHandler(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                this.fragment.adapter = fragment.new HistoryAdapter();
                this.fragment.listView.setAdapter(this.fragment.adapter);
                return;
            case 1:
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
