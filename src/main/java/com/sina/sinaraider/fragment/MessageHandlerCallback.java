/*
 * Handles the fragment's handler messages by code: 34252 sets the empty view to state 2 and
 * refreshes, 34253 restarts the pull refresh and shows the delete message, and 34254 refreshes,
 * shows the clear message and hides the loading dialog.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.sinaraider.support.R;

class MessageHandlerCallback implements Handler.Callback {
	final MyAnswersFragment owner;

	MessageHandlerCallback(MyAnswersFragment fragment) {
		owner = fragment;
	}


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 34252: {
                // Code 34252 does nothing before the views are bound, since emptyView is null
                // until then.
                if (owner.emptyView != null) {
                    owner.emptyView.setState(2);
                    owner.refreshUi();
                }
            }
            break;
            case 34253: {
                if (owner.refreshListView != null) {
                    owner.refreshListView.setRefreshing();
                }
                owner.toast.setMessage(R.string.collect_delete_sucess, Toast.LENGTH_SHORT).show();
            }
            break;
            case 34254: {
                owner.refreshUi();
                owner.toast.setMessage(R.string.collect_clear_sucess, Toast.LENGTH_SHORT).show();
                owner.loadingDialog.dismiss();
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
