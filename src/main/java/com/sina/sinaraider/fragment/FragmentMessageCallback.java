/*
 * Applies the UI updates for the codes the fragment posts through sendUiMessage. 34253, sent after
 * selected questions are removed, restarts a refresh. 34254, sent after all are removed, redraws,
 * toasts and closes the wait dialog. 34252 sets empty state 2 and redraws.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.support.R;

class FragmentMessageCallback implements Handler.Callback {
	MyAttentionQuestionsFragment fragment;

	public FragmentMessageCallback(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 34253:// 删除选中问题成功
			if (fragment.pullToRefreshList != null) {
				fragment.pullToRefreshList.setRefreshing();
			}
			 fragment.toast.setMessage(R.string.delete_sucess,
			 0).show();
			break;
		case 34254:// 删除全部问题成功
			fragment.refreshUi();
			fragment.toast.setMessage(R.string.delete_all_sucess,
					0).show();
			// 等待对话框
			fragment.progressDialog.dismiss();
			break;
		case 34252:
			if (fragment.emptyView != null) {
				fragment.emptyView.setState(2);

				fragment.refreshUi();
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}
}
