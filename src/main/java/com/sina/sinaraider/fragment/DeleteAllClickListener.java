/*
 * Handles the history header's delete-all tap by building a confirm dialog, kept on the history
 * fragment, whose positive button goes to a listener that clears the history and whose negative
 * button goes to a cancel listener.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;

class DeleteAllClickListener implements View.OnClickListener {
    final SearchHistoryFragment.HistoryAdapter adapter;

    DeleteAllClickListener(SearchHistoryFragment.HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View paramView) {
        adapter.fragment.clearDialog = new AlertDialogBuilder(adapter.fragment.getActivity()).setTitle("提示").setMessage("确认清除吗？").setPositiveButton("确定", new ClearHistoryConfirmListener(this)).setNegativeButton("取消", new ClearHistoryCancelListener(this));
        adapter.fragment.clearDialog.create().show();
    }
}
