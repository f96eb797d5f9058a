/*
 * Handler callback for the notice fragment that turns three delete-related message codes into UI
 * work on that fragment: a state change with a view update, a list reload with a success toast, or
 * a view update with a toast that also closes the progress dialog.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.sinaraider.support.R;

/**
 * handler回调
 */
class DeleteHandlerCallback implements Handler.Callback {
	final MyNoticeFragment owner;
	
	DeleteHandlerCallback(MyNoticeFragment owner) {
		this.owner = owner;
	}


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 34252:
                // stateView may be null. When it is, both the state change and updateView are
                // skipped.
                if (owner.stateView != null) {
                    owner.stateView.setState(2);
                    owner.updateView();
                }
                break;
            case 34253:
                // The reload is skipped when the list view is absent, but the success toast is
                // still shown.
                if (owner.pullToRefreshList != null) {
                    owner.pullToRefreshList.setRefreshing();
                }
                owner.toast.setMessage(R.string.delete_sucess, Toast.LENGTH_SHORT).show();
                break;
            case 34254:
                owner.updateView();
                owner.toast.setMessage(R.string.delete_sucess, Toast.LENGTH_SHORT).show();
                owner.progressDialog.dismiss();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, following
        // Android's Handler dispatch.
        return false;
    }

}
