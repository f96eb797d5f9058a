/*
 * Receives loaded history on the handler's thread. Message 0 gives the fragment's history list to
 * the history fragment and asks it to rebuild its adapter. If the list is null or empty and the
 * activity is still running, the history frame is then swapped for the result frame.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class SearchFragmentHandler extends Handler {
    final SearchFragment fragment;

    SearchFragmentHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
        }
        this.fragment.historyFragment.setRecords(this.fragment.history);
        this.fragment.historyFragment.refreshList();

        if (((this.fragment.history == null) || (this.fragment.history.size() <= 0)) && (this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing())) {
            fragment.hideHistoryFragment();
            fragment.showResultFragment();
        }
    }
}
