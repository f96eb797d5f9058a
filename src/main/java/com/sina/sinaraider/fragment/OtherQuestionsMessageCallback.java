/*
 * Handler callback that updates OtherQuestionsFragment for three message codes: a state update, a
 * delete result and a clear result; any other code is ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.support.R;

class OtherQuestionsMessageCallback implements Handler.Callback {
	final OtherQuestionsFragment outer;

	OtherQuestionsMessageCallback(OtherQuestionsFragment outer) {
		this.outer = outer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 34252:
			// Skipped until the state view exists.
			if (outer.stateView != null) {
				outer.stateView.setState(2);
				outer.refreshState();
			}
			break;

		case 34253:
			if (outer.pullListView != null) {
				outer.pullListView.setRefreshing();
			}
			outer.toast.setMessage(R.string.collect_delete_sucess, 0)
					.show();
			break;

		case 34254:
			outer.refreshState();
			outer.toast.setMessage(R.string.collect_clear_sucess, 0)
					.show();
			// Only the clear path dismisses the loading dialog.
			outer.loadingDialog.dismiss();
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
