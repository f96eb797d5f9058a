/*
 * Handler callback that applies results to an OthersAnswersFragment on the looper of the Handler
 * it is installed in. One code restarts the list refresh and shows a delete-success toast. Another
 * refreshes the views, shows a clear-success toast and dismisses the wait dialog. A third sets the
 * empty view to state 2 and refreshes. Any other code is ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.support.R;

class MessageCallback implements Handler.Callback {
    final OthersAnswersFragment fragment;

    MessageCallback(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
        case 34253: 
            if (fragment.refreshListView != null) {
                fragment.refreshListView.setRefreshing();
            }
            fragment.toast.setMessage(R.string.collect_delete_sucess, 0).show();
            break;

        case 34254: 
        	fragment.refreshViews();
        	fragment.toast.setMessage(R.string.collect_clear_sucess, 0).show();
            fragment.waitDialog.dismiss();
            break;
        case 34252: 
            if (fragment.emptyView != null) {
                fragment.emptyView.setState(2);
                fragment.refreshViews();
            }
            break;
        }
        // Returning false leaves the message unclaimed, so the Handler's own handleMessage still
        // runs after this.
        return false;
    }
}
