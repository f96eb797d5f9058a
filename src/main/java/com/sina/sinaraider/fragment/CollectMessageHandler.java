/*
 * Reacts to Handler messages for MyQuestionsFragment by their what code, updating its empty view,
 * list refresh state, toasts and progress dialog. It returns false, so the owning Handler's own
 * handleMessage also runs.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.support.R;

class CollectMessageHandler implements Handler.Callback {
	final MyQuestionsFragment collectFragment;

	CollectMessageHandler(MyQuestionsFragment collectFragment) {
		this.collectFragment = collectFragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 34252: {
			// Both steps are skipped while the empty view is null, so in that case refreshUi is
			// not called here.
			if (collectFragment.emptyView != null) {
				collectFragment.emptyView.setState(2);
				collectFragment.refreshUi();
			}
			break;
		}
		case 34253: {
			if (collectFragment.listView != null) {
				collectFragment.listView.setRefreshing();
			}
			collectFragment.toast.setMessage(R.string.collect_delete_sucess, 0).show();
			break;
		}
		case 34254: {
			collectFragment.refreshUi();
			collectFragment.toast.setMessage(R.string.collect_clear_sucess, 0).show();
			collectFragment.progressDialog.dismiss();
			break;
		}
		}
		return false;
	}
}
