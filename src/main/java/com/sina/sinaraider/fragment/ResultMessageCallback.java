/*
 * Handles the fragment's handler messages on that handler's looper. Code 34252 sets the empty view
 * to state 2 and redraws, and 34253 starts a pull refresh and shows the delete-success toast. Code
 * 34254 redraws, shows the clear-all toast and dismisses the loading dialog. Returning false lets
 * the Handler's own handleMessage run afterwards.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.support.R;

class ResultMessageCallback implements Handler.Callback {
    final AttentionQuestionsFragment fragment;

    ResultMessageCallback(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            //隐藏空view并刷新界面
            case 34252:
                if (fragment.emptyView != null) {
                    fragment.emptyView.setState(2);
                    fragment.refreshViews();
                }
                break;
            //删除选中后刷新
            case 34253:
                if (fragment.refreshList != null) {
                    fragment.refreshList.setRefreshing();
                }
                // The toast runs even when refreshList is null, so only the refresh depends on the
                // view existing.
                fragment.tipToast.setMessage(R.string.delete_sucess, 0).show();
                break;
            //全部删除刷新界面
            case 34254:
                fragment.refreshViews();
                fragment.tipToast.setMessage(R.string.delete_all_sucess, 0).show();
                fragment.loadingDialog.dismiss();
                break;
            default:
                break;
        }
        return false;
    }
}
